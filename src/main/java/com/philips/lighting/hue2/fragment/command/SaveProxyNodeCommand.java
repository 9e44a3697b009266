package com.philips.lighting.hue2.fragment.command;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentProxyPicker;

/**
 * Keeps the proxy light picked in the store, for the next screen that takes it (the area's edit
 * screen); once taken, the store holds none again.
 */
public class SaveProxyNodeCommand implements Runnable, FragmentVisitor {
    private final PendingFragmentStore store;
    private final ProxyMode proxyMode;
    private final String proxyNodeId;

    public SaveProxyNodeCommand(PendingFragmentStore store, ProxyMode proxyMode, String proxyNodeId) {
        this.store = store;
        this.proxyMode = proxyMode;
        this.proxyNodeId = proxyNodeId;
    }

    @Override
    public void run() {
        store.setProxyMode(proxyMode);
        store.forEachFragment(this);
    }

    @Override
    public boolean visit(Fragment fragment) {
        if (fragment instanceof EntertainmentProxyPicker.Listener) {
            store.setProxyMode(null);
            ((EntertainmentProxyPicker.Listener) fragment).onProxySelected(proxyMode, proxyNodeId);
            return true;
        }
        return false;
    }
}
