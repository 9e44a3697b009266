package com.philips.lighting.hue2.connection.bridge.listeners;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;

import core.lib.common.bridge.BridgeEventListener;

/**
 * Holds back the bridge's updates of some kinds from the screens for a while after each one (the
 * kind and its milliseconds, three times), so that a screen programming many resources is not
 * redrawn under the user at each of them.
 */
public class BridgeStateListener implements BridgeEventListener {
    private final BridgeStateUpdatedEvent[] events;
    private final long[] delays;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BridgeStateListener(BridgeStateUpdatedEvent first, long firstDelay, BridgeStateUpdatedEvent second, long secondDelay,
            BridgeStateUpdatedEvent third, long thirdDelay) {
        this.events = new BridgeStateUpdatedEvent[] {first, second, third};
        this.delays = new long[] {firstDelay, secondDelay, thirdDelay};
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        for (int i = 0; i < events.length; i++) {
            if (events[i] == event) {
                final BridgeStateUpdatedEvent[] held = {event};
                BridgeStateFilter.getInstance().hold(held);
                handler.postDelayed(() -> BridgeStateFilter.getInstance().release(held), delays[i]);
            }
        }
    }
}
