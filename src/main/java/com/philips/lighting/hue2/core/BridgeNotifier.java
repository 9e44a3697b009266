/*
 * Records the time of every bridge state update in the app cache. Only lights-and-groups or
 * full-config updates from the bridge the app is currently connected to do more: they order that
 * bridge's rooms and zones, save them under its identifier and then call notifyRoomsChanged. Other
 * code can also call notifyRoomsChanged directly with a bridge id.
 */
package com.philips.lighting.hue2.core;

import android.content.Context;
import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.helpers.RoomZoneOrder;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.time.ClockProvider;

import java.text.Collator;

/**
 * Tells the rest of the app (home-screen widgets above all) that a bridge's lights or groups
 * changed: stores the current bridge's new groups and sends the app-internal broadcast
 * {@link #ACTION_ROOMS_CHANGED}.
 */
public class BridgeNotifier extends BridgeStateUpdatedCallback {
    public static final String ACTION_ROOMS_CHANGED = "com.philips.lighting.hue2.ROOMS_CHANGED";
    public static final String EXTRA_BRIDGE_ID = "bridge_id";

    private final AppState appState;
    private final RoomRepository roomRepository;
    private final Context context;
    private final ClockProvider clock;

    public BridgeNotifier(AppState appState, RoomRepository roomRepository, Context context, ClockProvider clock) {
        this.appState = appState;
        this.roomRepository = roomRepository;
        // The application context is kept instead of the one passed in, so this long-lived
        // callback holds no activity or service context.
        this.context = context.getApplicationContext();
        this.clock = clock;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        // The timestamp is stored before any event filtering, so every update counts as the last
        // update, including ones that change no rooms.
        appState.getCache().put("last_bridge_update", clock.currentTimeMillis());
        // This is null when no bridge is connected. The == check below then only accepts the exact
        // Bridge instance held by the current wrapper, so updates from any other bridge object
        // save nothing.
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        if ((event == BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS || event == BridgeStateUpdatedEvent.FULL_CONFIG)
                && wrapper != null && wrapper.getBridge() == bridge) {
            // The rooms are ordered with the default locale's Collator, so their names sort the
            // way the user's language expects. The clock is read separately here and on the first
            // line, so the two stored times can differ slightly.
            roomRepository.save(wrapper.getIdentifier(), RoomZoneOrder.order(wrapper, Collator.getInstance()),
                    clock.currentTimeMillis());
            // The broadcast goes out after the save, so a receiver that reads the repository on
            // getting it finds the new rooms.
            notifyRoomsChanged(wrapper.getIdentifier());
        }
    }

    public void notifyRoomsChanged(String bridgeId) {
        // A null id sends nothing, which keeps receivers from getting an intent without a bridge.
        if (bridgeId == null) {
            return;
        }
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent(ACTION_ROOMS_CHANGED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_BRIDGE_ID, bridgeId));
    }
}
