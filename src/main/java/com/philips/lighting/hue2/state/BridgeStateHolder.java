package com.philips.lighting.hue2.state;

import com.philips.lighting.hue2.common.FirmwareErrorType;
import com.philips.lighting.hue2.common.PeriodicTimer;

/**
 * What the app keeps about its bridge's firmware update across screens: who is told how the
 * install ends, and the timer that moves the update's progress bar.
 */
public class BridgeStateHolder {
    private static final long PROGRESS_PERIOD_MS = 3000L;

    /** Told on the main thread how a bridge firmware install ended. */
    public interface SoftwareUpdateListener {
        void onUpdateFinished();

        void onUpdateError(FirmwareErrorType firmwareErrorType);
    }

    private final SoftwareUpdateNotifier softwareUpdateNotifier = new SoftwareUpdateNotifier();
    private final PeriodicTimer progressHandler = new PeriodicTimer(PROGRESS_PERIOD_MS, "BridgeUpdateProgress");

    public SoftwareUpdateNotifier getSoftwareUpdateNotifier() {
        return softwareUpdateNotifier;
    }

    public PeriodicTimer getProgressHandler() {
        return progressHandler;
    }
}
