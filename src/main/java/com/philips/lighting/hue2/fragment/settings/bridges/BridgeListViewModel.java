/*
 * View model for the bridge list. It holds BridgeListLiveData built from the BridgeManager and app
 * preferences, and a LiveData of wrapped BridgeListAction events that the fragment turns into
 * navigation. Every click handler first posts an analytics event on EventBus. A plain bridge click
 * with no auth wait or deprecation connects through the BridgeManager; every other handler sets an
 * action event.
 */
package com.philips.lighting.hue2.fragment.settings.bridges;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.analytics.AddBridgeClickedEvent;
import com.philips.lighting.hue2.analytics.BridgeClickedEvent;
import com.philips.lighting.hue2.analytics.BridgeInfoClickedEvent;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

public class BridgeListViewModel extends ViewModel {
    private final com.philips.lighting.hue2.bridge.BridgeManager bridgeManager;
    /**
     * Written with setValue, so the click handlers must be called on the main thread.
     */
    private final MutableLiveData<common.util.android.event.EventWrapper<BridgeListAction>> bridgeEvents;
    private final BridgeListLiveData bridgeListItems;

    public BridgeListViewModel(com.philips.lighting.hue2.bridge.BridgeManager bridgeManager, com.philips.lighting.hue2.preferences.AppPreferences appDataStore) {
        super();
        Intrinsics.checkParameterIsNotNull(bridgeManager, "bridgeManager");
        Intrinsics.checkParameterIsNotNull(appDataStore, "appDataStore");
        this.bridgeManager = bridgeManager;
        // The live data is built once, here, and is shared by refreshBridges and reloadBridges.
        this.bridgeListItems = new BridgeListLiveData(this.bridgeManager, appDataStore);
        this.bridgeEvents = new MutableLiveData<>();
    }

    public BridgeListLiveData getBridgeListItems() {
        return bridgeListItems;
    }

    public MutableLiveData<common.util.android.event.EventWrapper<BridgeListAction>> getBridgeEvents() {
        return bridgeEvents;
    }

    public void refreshBridges() {
        getBridgeListItems().refresh();
    }

    public void reloadBridges() {
        // Does the same as refreshBridges; the fragment calls this one after a newly discovered
        // bridge connects.
        getBridgeListItems().refresh();
    }

    public void onBridgeClicked(BridgeModel bridgeModel) {
        Bridge bridge;
        Intrinsics.checkParameterIsNotNull(bridgeModel, "bridgeModel");
        EventBus.post((Event) BridgeClickedEvent.INSTANCE);
        // The order of checks decides the action. A bridge in WAITING_FOR_AUTH shows the auth
        // dialog even if it is unsupported. An unsupported bridge shows the deprecation notice
        // only while BRIDGEV1_DEPRECATION is enabled. For example, an unsupported bridge with the
        // flag off falls through and is connected.
        if (bridgeModel instanceof BridgeModel.WithState
                && ((BridgeModel.WithState) bridgeModel).getConnectionState() == ConnectionState2.WAITING_FOR_AUTH) {
            getBridgeEvents().setValue(new common.util.android.event.EventWrapper<>(BridgeListAction.ShowAuthDialog.INSTANCE));
        } else if (!bridgeModel.isSupported() && FeatureFlags.isEnabled(FeatureFlag.BRIDGEV1_DEPRECATION)) {
            getBridgeEvents().setValue(new common.util.android.event.EventWrapper<>(BridgeListAction.ShowDeprecation.INSTANCE));
        } else {
            // The bridge is looked up by the model's id and connected without waiting for it.
            bridge = bridgeManager.findBridge(bridgeModel.getId());
            bridgeManager.connect(bridge, false);
        }
    }

    public void onAddBridgeClicked() {
        EventBus.post((Event) AddBridgeClickedEvent.INSTANCE);
        getBridgeEvents().setValue(new common.util.android.event.EventWrapper<>(BridgeListAction.AddBridge.INSTANCE));
    }

    public void onBridgeInfoClicked(BridgeModel item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        EventBus.post((Event) BridgeInfoClickedEvent.INSTANCE);
        // A new OpenBridgeDetails carries the clicked model; the fragment reads its id for the
        // details intent.
        getBridgeEvents().setValue(new common.util.android.event.EventWrapper<>(new BridgeListAction.OpenBridgeDetails(item)));
    }
}
