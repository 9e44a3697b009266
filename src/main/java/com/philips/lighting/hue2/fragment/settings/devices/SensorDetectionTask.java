package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.concurrent.CountDownLatch;

import core.lib.common.bridge.BridgeEventListener;

/**
 * Waits for the next update of the bridge's state of the kind given (its first argument) after a
 * new accessory was found: it lets the latch go and stops listening.
 */
public class SensorDetectionTask implements BridgeEventListener {
    private final BaseFragment fragment;
    private final BridgeStateUpdatedEvent awaited;
    private final CountDownLatch latch;

    public SensorDetectionTask(BaseFragment fragment, Object[] arguments, CountDownLatch latch) {
        this.fragment = fragment;
        this.awaited = (BridgeStateUpdatedEvent) arguments[0];
        this.latch = latch;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        if (event == awaited || event == BridgeStateUpdatedEvent.FULL_CONFIG) {
            latch.countDown();
            fragment.getBridgeManager().getBridgeStateListeners().remove(this);
        }
    }
}
