package com.philips.lighting.hue2.common;

import core.lib.common.bridge.BridgeEventListener;

/**
 * A screen's listener of the bridge's state updates, named after the screen for the log. (Another
 * thing than the web page's fragment.web.BridgeStateListener, which hands connection states to a page.)
 */
public abstract class BridgeStateListener implements BridgeEventListener {
    private final String name;

    protected BridgeStateListener(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BridgeStateListener(" + name + ")";
    }
}
