package com.philips.lighting.hue2.bridge;

import com.philips.lighting.hue2.base.FragmentVisitor;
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

    /** The visitor is handed each screen that resumes next, until one takes what it hands over. */
    public void forEachFragment(FragmentVisitor visitor) {
        setPendingAction(visitor::visit);
    }
}
