package com.philips.lighting.hue2.bridge.routine;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.CleanAccessoryUseCase;
import com.philips.lighting.hue2.manager.CommandQueue;

import java.util.ArrayList;
import java.util.List;

import platform.hue.core.tasks.BackgroundRunner;

/**
 * Saves a motion sensor's changed behaviour on the command queue: its earlier behaviour is
 * cleaned off the bridge, then the new one written. The screen hears on the main thread when the
 * save is done or failed; once released it hears nothing more.
 */
public class RoutineSaveController {
    /** The screen that saves. */
    public interface SaveCallback {
        void onSaveProgress(boolean showProgress);

        void onSaveFailed(ErrorMessage error);
    }

    private final BridgeManager bridgeManager;
    private final RoutineUpdater updater;
    private volatile SaveCallback callback;

    public RoutineSaveController(BridgeManager bridgeManager, SaveCallback callback, RoutineUpdater updater) {
        this.bridgeManager = bridgeManager;
        this.callback = callback;
        this.updater = updater;
    }

    public void save(PresenceSensorCommand command, boolean hasChanges, PresenceRuleFactory ruleFactory,
            CleanAccessoryUseCase cleanUp, MotionSensor sensor) {
        Bridge bridge = bridgeManager.getCurrentBridge();
        if (!hasChanges || bridge == null || sensor == null || cleanUp == null) {
            report(null);
            return;
        }
        CommandQueue.INSTANCE.addCommand(() -> {
            List<HueError> errors = new ArrayList<>(cleanUp.execute());
            if (errors.isEmpty()) {
                errors.addAll(updater.update(bridge, command, ruleFactory, sensor));
            }
            report(errors.isEmpty() ? null : ErrorMessage.fromErrors(errors));
            return errors;
        }, CommandQueue.CommandPriority.DEFAULT);
    }

    /** No more results reach the screen. */
    public void release() {
        callback = null;
    }

    private void report(ErrorMessage error) {
        new BackgroundRunner().runOnMain(() -> {
            SaveCallback current = callback;
            if (current != null) {
                current.onSaveProgress(false);
                if (error != null) {
                    current.onSaveFailed(error);
                }
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
