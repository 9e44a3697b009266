/*
 * Turns failures of commands on the shared command queue into a set-up-failed message on the
 * accessories view. Calling resume registers one listener and pause unregisters it. The message
 * reaches the view on the main thread through the runner.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.SettingsProvider;
import com.philips.lighting.hue2.fragment.settings.messages.SensorMessageFactory;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.search.SensorSearchManager;

import platform.hue.core.tasks.BackgroundRunner;

/**
 * While the accessories screen is resumed, the accessory work that fails on the command queue is
 * shown on it.
 */
public class DevicesController {
    private final CommandQueue commandQueue;
    private final BackgroundRunner runner;
    private DeviceActionListener view;

    /**
     * One instance for the controller's whole life, so pause removes exactly the listener that
     * resume added. A command that ends with an empty error list shows nothing.
     */
    private final CommandQueue.Callback failures = (command, errors) -> {
        if (!errors.isEmpty()) {
            showMessage(SensorMessageFactory.SETUP_FAILED);
        }
    };

    public DevicesController(BridgeManager bridgeManager, SensorSearchManager searchManager, DeviceActionListener view,
            CommandQueue commandQueue, SettingsProvider settingsProvider, BackgroundRunner runner) {
        this.view = view;
        this.commandQueue = commandQueue;
        this.runner = runner;
    }

    public void setView(DeviceActionListener view) {
        this.view = view;
    }

    public void resume() {
        commandQueue.addCallback(failures);
    }

    public void pause() {
        commandQueue.removeCallback(failures);
    }

    /**
     * The view is read when the posted task runs on the main thread, not when it is posted, so a
     * view set by setView in between gets the message.
     */
    private void showMessage(int state) {
        runner.runOnMain(() -> {
            view.showSensorMessage(state);
            return kotlin.Unit.INSTANCE;
        });
    }
}
