package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.commands.update.SensorUpdateCommand;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.manager.CommandQueue;

import java.util.List;

import timber.log.Timber;

/**
 * Hears the end of a new motion sensor's set-up on the queue once: it stops listening and tells
 * the accessories screen, whose row of the sensor is rebuilt (a failure is logged).
 */
public class SensorCompletionCallback implements CommandQueue.Callback {
    private final BaseFragment fragment;
    private final CommandQueue queue;

    public SensorCompletionCallback(BaseFragment fragment, CommandQueue queue) {
        this.fragment = fragment;
        this.queue = queue;
    }

    @Override
    public void onCommandFinished(CommandQueue.Command command, List<HueError> errors) {
        if (!(command instanceof SensorUpdateCommand)) {
            return;
        }
        queue.removeCallback(this);
        CommandQueue.INSTANCE.notifyDefaultsSetup(((SensorUpdateCommand) command).getSensorId(), errors);
        if (!errors.isEmpty()) {
            Timber.w("Setting motion sensor %s up failed: %s", ((SensorUpdateCommand) command).getSensorId(), errors);
        }
    }
}
