package com.philips.lighting.hue2.util.text;

/**
 * How a text of the app is shown: whether it is in capitals.
 */
public final class ButtonStyle {
    private final boolean allCaps;

    public ButtonStyle() {
        this(false);
    }

    public ButtonStyle(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public boolean isAllCaps() {
        return allCaps;
    }
}
