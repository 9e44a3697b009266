package com.philips.lighting.hue2.view.notification.action;

import android.view.View;

/**
 * The Manage button of the message that the bridge is full: the screen's presenter opens where
 * routines are managed.
 */
public class ManageClickListener implements View.OnClickListener {
    private final Manageable target;

    public ManageClickListener(Manageable target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onManageClicked();
    }

    /** What opens the management of the bridge's routines. */
    public interface Manageable {
        void onManageClicked();
    }
}
