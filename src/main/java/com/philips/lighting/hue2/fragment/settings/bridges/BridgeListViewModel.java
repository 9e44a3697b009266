package com.philips.lighting.hue2.fragment.settings.bridges;

import androidx.lifecycle.l;
import androidx.lifecycle.r;

import c.f.b.h;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.connectivity.state.BridgeConnectionState;
import com.philips.lighting.hue2.events.AddBridgeClickedEvent;
import com.philips.lighting.hue2.events.BridgeClickedEvent;
import com.philips.lighting.hue2.events.BridgeInfoClickedEvent;
import com.philips.lighting.hue2.events.Event;
import com.philips.lighting.hue2.events.EventBus;

import hue.libraries.features.toggles.FeatureToggleManager;
import hue.libraries.features.toggles.FeatureToggles;

/**
 * Turns list clicks into EventBus posts and BridgeListAction events, and owns the live bridge list
 * shown by the fragment.
 */
public class BridgeListViewModel extends r {
    private final com.philips.lighting.hue2.session.BridgeSession bridgeManager;
    private final l<hue.features.bridgediscovery.EventWrapper<BridgeListAction>> bridgeEvents;
    private final BridgeListLiveData bridgeListItems;

    public BridgeListViewModel(com.philips.lighting.hue2.session.BridgeSession bridgeManager, com.philips.lighting.hue2.data.AppDataStore appDataStore) {
        super();
        h.b(bridgeManager, "bridgeManager");
        h.b(appDataStore, "appDataStore");
        this.bridgeManager = bridgeManager;
        this.bridgeListItems = new BridgeListLiveData(this.bridgeManager, appDataStore);
        this.bridgeEvents = new l<>();
    }

    public BridgeListLiveData getBridgeListItems() {
        return bridgeListItems;
    }

    public l<hue.features.bridgediscovery.EventWrapper<BridgeListAction>> getBridgeEvents() {
        return bridgeEvents;
    }

    public void refreshBridges() {
        // This is the same call as reloadBridges. Both do a plain refresh of the bridge list.
        BridgeListLiveData.refresh(getBridgeListItems(), false, 1, null);
    }

    public void reloadBridges() {
        BridgeListLiveData.refresh(getBridgeListItems(), false, 1, null);
    }

    public void onBridgeClicked(BridgeModel bridgeModel) {
        Bridge bridge;
        h.b(bridgeModel, "bridgeModel");
        // The click event is posted before any branch, so every click is recorded whatever action
        // follows.
        EventBus.post((Event) BridgeClickedEvent.INSTANCE);
        // The order matters. A bridge waiting for authentication gets the auth dialog even when
        // unsupported. An unsupported bridge gets the deprecation notice only while
        // BRIDGEV1_DEPRECATION is enabled; otherwise it is connected like any other bridge.
        if (bridgeModel instanceof BridgeModel.WithState
                && ((BridgeModel.WithState) bridgeModel).getConnectionState() == BridgeConnectionState.WAITING_FOR_AUTH) {
            getBridgeEvents().b(new hue.features.bridgediscovery.EventWrapper<>(BridgeListAction.ShowAuthDialog.INSTANCE));
        } else if (!bridgeModel.isSupported() && FeatureToggleManager.isEnabled(FeatureToggles.BRIDGEV1_DEPRECATION)) {
            getBridgeEvents().b(new hue.features.bridgediscovery.EventWrapper<>(BridgeListAction.ShowDeprecation.INSTANCE));
        } else {
            // The bridge is looked up by the model's id and connected with the flag set to true.
            bridge = bridgeManager.getBridge(bridgeModel.getId());
            bridgeManager.connectToBridge(bridge, true);
        }
    }

    public void onAddBridgeClicked() {
        EventBus.post((Event) AddBridgeClickedEvent.INSTANCE);
        getBridgeEvents().b(new hue.features.bridgediscovery.EventWrapper<>(BridgeListAction.AddBridge.INSTANCE));
    }

    public void onBridgeInfoClicked(BridgeModel item) {
        h.b(item, "item");
        EventBus.post((Event) BridgeInfoClickedEvent.INSTANCE);
        // The model is carried inside the action, so the fragment can read its id for the details
        // screen.
        getBridgeEvents().b(new hue.features.bridgediscovery.EventWrapper<>(new BridgeListAction.OpenBridgeDetails(item)));
    }
}
