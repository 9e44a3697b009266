package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

/**
 * Told when Spotlight.shutDown has finished.
 */
public interface Callback {
    void onFinished();
}
