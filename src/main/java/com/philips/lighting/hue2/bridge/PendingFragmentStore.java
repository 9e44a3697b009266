package com.philips.lighting.hue2.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.fragment.PendingFragmentAction;

/** Keeps the action left for the next screen of the main activity. */
public final class PendingFragmentStore {
    private PendingFragmentAction pendingAction;
    private ProxyMode proxyMode;

    public PendingFragmentAction getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(PendingFragmentAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    /** The proxy mode picked for an area and not taken by its screen yet; null for none. */
    public ProxyMode getProxyMode() {
        return proxyMode;
    }

    public void setProxyMode(ProxyMode proxyMode) {
        this.proxyMode = proxyMode;
    }

    /** Runs a command on the store. */
    public void execute(Runnable command) {
        command.run();
    }

    /** The visitor is handed each screen that resumes next, until one takes what it hands over. */
    public void forEachFragment(FragmentVisitor visitor) {
        setPendingAction(visitor::visit);
    }
}
