package com.philips.lighting.hue2.analytics;

/**
 * A button of a screen was clicked or offered: the bridge it is about, a value of the screen and
 * the button's name (each may be null).
 */
public final class ButtonClickEvent {
    private final String bridgeId;
    private final String value;
    private final String button;

    public ButtonClickEvent(String bridgeId, String value, String button) {
        this.bridgeId = bridgeId;
        this.value = value;
        this.button = button;
    }
}
