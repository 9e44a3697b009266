package com.philips.lighting.hue2.common;

import com.philips.lighting.hue2.common.listeners.ListenersManager;

/** Keeps the keyboard's listeners and knows whether the keyboard is up. */
public interface KeyboardListenersManager extends ListenersManager<KeyboardListener> {
    boolean isKeyboardShown();
}
