package com.philips.lighting.hue2.bridge;

import com.philips.lighting.hue2.fragment.PendingFragmentAction;

/** Keeps the action left for the next screen of the main activity. */
public final class EntertainmentManager {
    private PendingFragmentAction pendingAction;

    public PendingFragmentAction getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(PendingFragmentAction pendingAction) {
        this.pendingAction = pendingAction;
    }
}
