package com.philips.lighting.hue2.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridge.BridgeManager;

import java.util.List;

import hue.features.bridgedeprecation.BridgeDeprecationNavigator;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder;
import timber.log.Timber;

/**
 * The connection to ConnectivityService after a bridge was added: once bound, the bridge of the
 * service's active home is looked at. A bridge too old for the app is reported as deprecated;
 * any other is selected as the app's bridge and reported connected.
 */
public class BridgeServiceConnection implements ServiceConnection {
    private final String bridgeId;
    private final BridgeConnectionListener listener;
    private final BridgeManager bridgeManager;

    public BridgeServiceConnection(String bridgeId, BridgeConnectionListener listener, BridgeManager bridgeManager) {
        this.bridgeId = bridgeId;
        this.listener = listener;
        this.bridgeManager = bridgeManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (!(service instanceof ConnectivityBinder)) {
            Timber.w("Not the connectivity service: %s", name);
            return;
        }
        Home home = ((ConnectivityBinder) service).getService().getHomeManager().getActiveHome();
        List<Bridge> bridges = home != null ? home.bridges() : null;
        Bridge bridge = bridges != null && !bridges.isEmpty() ? bridges.get(0) : null;
        Timber.d("Bridge %s added; home bridge %s", bridgeId, bridge != null ? bridge.getIdentifier() : null);
        if (BridgeDeprecationNavigator.isBridgeDeprecated(bridge)) {
            listener.onBridgeDeprecated();
        } else {
            if (bridge != null) {
                bridgeManager.selectBridge(bridge);
            }
            listener.onBridgeConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.d("Connectivity service disconnected");
    }

    public void disconnect(Context context) {
        context.unbindService(this);
    }
}
