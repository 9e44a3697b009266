package com.philips.lighting.hue2;

import com.philips.lighting.hue2.core.BridgeComponent;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Adds the state of the bridge connection to each crash report and sends reports without asking.
 */
class HockeyAppCallbacks extends CrashManagerListener {
    private final BridgeComponent bridgeComponent;

    HockeyAppCallbacks(BridgeComponent bridgeComponent) {
        this.bridgeComponent = bridgeComponent;
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }

    @Override
    public String getDescription() {
        return "bridge connection: " + bridgeComponent.getConnectionState();
    }
}
