/*
 * Holds one bridge-state listener that can be added to and removed from the app's bridge manager.
 * While registered, each state update makes it call the callback once per sensor identifier, on
 * the main thread.
 */
package com.philips.lighting.hue2.fragment.settings.controls;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.common.BridgeStateListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.hue.core.tasks.BackgroundRunner;

/**
 * Tells of each sensor (by its id) on the main thread whenever the bridge's state came in, while
 * registered.
 */
public class SensorUpdateReceiver {
    private final Function1<String, Unit> onSensorUpdated;
    /**
     * Reports every sensor on every update, changed or not, so the callback must tolerate repeated
     * identifiers across updates.
     */
    private final BridgeStateListener listener = new BridgeStateListener("SensorUpdateReceiver") {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
            new BackgroundRunner().runOnMain(() -> {
                for (Sensor sensor : bridge.getBridgeState().getSensors()) {
                    onSensorUpdated.invoke(sensor.getIdentifier());
                }
                return Unit.INSTANCE;
            });
        }
    };
    /**
     * Guards both methods, so repeated register or unregister calls add or remove the listener
     * only once.
     */
    private boolean registered;

    public SensorUpdateReceiver(Function1<String, Unit> onSensorUpdated) {
        this.onSensorUpdated = onSensorUpdated;
    }

    public void register(Context context) {
        if (!registered) {
            HuePlayApplication.getInstance().getBridgeManager().getBridgeStateListeners().add(listener);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            HuePlayApplication.getInstance().getBridgeManager().getBridgeStateListeners().remove(listener);
            registered = false;
        }
    }
}
