package com.philips.lighting.hue2.common;

/** Told when the soft keyboard comes up and when it goes away. */
public interface KeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
