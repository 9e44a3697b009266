package com.philips.lighting.hue2.data.migration;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;

import java.util.ArrayList;
import java.util.List;

import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder;
import timber.log.Timber;

/**
 * The connection to ConnectivityService before a new bridge is looked for: once bound, the
 * bridges the app knows are handed to the service's home manager (so the search tells them from
 * new ones), and the search for a further bridge starts, its result going to the fragment.
 */
public class MigrateBridgesConnection implements ServiceConnection {
    /** The request of the search, as the bridge list reads its result. */
    public static final int REQUEST_DISCOVERY = 110;

    private final Fragment fragment;
    private boolean bound;

    public MigrateBridgesConnection(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bound = true;
        if (!(service instanceof ConnectivityBinder)) {
            Timber.w("Not the connectivity service: %s", name);
            return;
        }
        List<String> bridgeIds = new ArrayList<>();
        for (Bridge bridge : HuePlayApplication.getInstance().getBridgeManager().getKnownBridges()) {
            bridgeIds.add(bridge.getIdentifier());
        }
        ((ConnectivityBinder) service).getService().addKnownBridges(bridgeIds);
        if (fragment.isAdded()) {
            fragment.startActivityForResult(HueActionLauncher.INSTANCE.createSubsequentDiscoveryIntent(fragment.requireContext()), REQUEST_DISCOVERY);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }

    /** Lets go of the service, if it was bound. */
    public void unbind(Context context) {
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }
}
