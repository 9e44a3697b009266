package com.philips.lighting.hue2.activity.dialogs;

import androidx.fragment.app.FragmentActivity;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.NotifBarHost;

import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * Tells that a bridge waits for the app to be authorised again, with a button that starts the
 * search, where its link button is pressed.
 */
public class BridgeAuthenticationDialog {
    private final FragmentActivity activity;

    public BridgeAuthenticationDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show(NotifBarHost host) {
        host.notifBar().showMessage(new NotifBarMessageBuilder().build(
                activity.getString(R.string.BridgeList_AuthenticationNeeded),
                activity.getString(R.string.BridgeList_Authenticate),
                view -> activity.startActivity(HueActionLauncher.INSTANCE.createSubsequentDiscoveryIntent(activity)),
                "bridge_authentication"));
    }
}
