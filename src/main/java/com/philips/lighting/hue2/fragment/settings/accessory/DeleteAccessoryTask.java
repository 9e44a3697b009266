/*
 * Deletes a set of sensors from the current bridge as one high-priority command on CommandQueue.
 * run calls onStarted on the calling thread and then queues the work. The command cleans each
 * sensor with CleanAccessoryUseCase and sends a DELETE for it, collecting errors in one list.
 * onFinished runs on the main thread and is true only when there was a bridge and no error came
 * back.
 */
package com.philips.lighting.hue2.fragment.settings.accessory;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.CleanAccessoryUseCase;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.repository.BridgeRepository;

import java.util.List;

import platform.hue.core.tasks.BackgroundRunner;

/**
 * Deletes an accessory from the bridge: its behaviour (rules and links) first, then each of its
 * sensors. The callback hears on the main thread that it started and whether it worked.
 */
public class DeleteAccessoryTask {
    public interface DeletionCallback {
        void onStarted();

        void onFinished(boolean success);
    }

    private final BridgeManager bridgeManager;
    private final List<Sensor> sensors;
    private final DeletionCallback callback;

    public DeleteAccessoryTask(BridgeManager bridgeManager, List<Sensor> sensors, DeletionCallback callback) {
        this.bridgeManager = bridgeManager;
        this.sensors = sensors;
        this.callback = callback;
    }

    public void run() {
        // Called before the command is queued, so the screen can show progress at once.
        callback.onStarted();
        CommandQueue.INSTANCE.addCommand(() -> {
            Bridge bridge = bridgeManager.getCurrentBridge();
            List<HueError> errors = new java.util.ArrayList<>();
            // With no current bridge no sensor is touched, and the result is false.
            for (Sensor sensor : bridge == null ? java.util.Collections.<Sensor>emptyList() : sensors) {
                errors.addAll(new CleanAccessoryUseCase(new BridgeRepository(), bridgeManager, sensor, new BridgeCacheHelper(), null).execute());
                // The DELETE is sent after the clean-up whatever that returned, with the same
                // errors list passed along.
                SwitchRules.send(bridge, "DELETE", "/sensors/" + sensor.getIdentifier(), null, errors);
            }
            new BackgroundRunner().runOnMain(() -> {
                callback.onFinished(bridge != null && errors.isEmpty());
                return kotlin.Unit.INSTANCE;
            });
            // The collected errors are also the command's own result.
            return errors;
        }, CommandQueue.CommandPriority.HIGH);
    }
}
