package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Handler;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import core.lib.common.bridge.BridgeEventListener;

/** The known bridges' list shows the state updates of the bridge it was made for (its name, its update). */
final class BridgeStatusObserver implements BridgeEventListener {
    private final Bridge bridge;
    private final Handler mainThread;
    private final KnownBridgesFragment fragment;

    BridgeStatusObserver(Bridge bridge, Context context, KnownBridgesFragment fragment) {
        this.bridge = bridge;
        this.mainThread = new Handler(context.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void onBridgeStateUpdated(Bridge updated, BridgeStateUpdatedEvent event) {
        if (updated == bridge) {
            mainThread.post(fragment::refreshBridges);
        }
    }
}
