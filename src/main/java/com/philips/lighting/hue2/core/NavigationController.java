package com.philips.lighting.hue2.core;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;

/**
 * Hands a command on to the next screen of the main activity that takes it, on the given bridge.
 */
public class NavigationController {
    private final PendingFragmentStore store;
    private final Bridge bridge;

    public NavigationController(PendingFragmentStore store, Bridge bridge) {
        this.store = store;
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void navigate(FragmentVisitor command) {
        store.forEachFragment(command);
    }
}
