package com.philips.lighting.hue2.util;

/** Whether a name fits on one line of a card. */
public final class NameLengthUtils {
    static final int SINGLE_LINE_LENGTH = 14;

    private NameLengthUtils() {
    }

    public static boolean isSingleLine(String name) {
        return name == null || name.length() <= SINGLE_LINE_LENGTH;
    }
}
