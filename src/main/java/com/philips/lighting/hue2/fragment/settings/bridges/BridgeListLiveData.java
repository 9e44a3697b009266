package com.philips.lighting.hue2.fragment.settings.bridges;

import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.preferences.AppPreferences;

import hue.features.bridgedeprecation.BridgeDeprecationNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridges of the app's homes, each with the app's connection to it: only the bridge the app
 * uses now (or, without one, the one it used last) can be connected.
 */
public class BridgeListLiveData extends MutableLiveData<List<BridgeModel>> {
    private final BridgeManager bridgeManager;
    private final AppPreferences appDataStore;

    public BridgeListLiveData(BridgeManager bridgeManager, AppPreferences appDataStore) {
        this.bridgeManager = bridgeManager;
        this.appDataStore = appDataStore;
        refresh();
    }

    /** Reads the bridges and their connection again. */
    public void refresh() {
        Bridge current = bridgeManager.getCurrentBridge();
        String currentId = current != null ? current.getIdentifier() : appDataStore.getLastConnectedBridgeId();
        List<BridgeModel> bridges = new ArrayList<>();
        for (Bridge bridge : bridgeManager.getKnownBridges()) {
            boolean isCurrent = bridge.getIdentifier() != null && bridge.getIdentifier().equals(currentId);
            ConnectionState2 state = isCurrent && current != null ? bridgeManager.getConnectionState() : ConnectionState2.NOT_CONNECTED;
            bridges.add(new BridgeModel.WithState(bridge.getIdentifier(), bridge.getName(),
                    !BridgeDeprecationNavigator.isBridgeDeprecated(bridge), state, isCurrent));
        }
        postValue(bridges);
    }
}
