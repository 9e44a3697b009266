package com.philips.lighting.hue2.common.rules.switches;

/**
 * A button of a switch, by its place: the first is the top (on) button of a dimmer switch.
 */
public enum ButtonId {
    BUTTON_ONE,
    BUTTON_TWO,
    BUTTON_THREE,
    BUTTON_FOUR;

    public int getIndex() {
        return ordinal();
    }
}
