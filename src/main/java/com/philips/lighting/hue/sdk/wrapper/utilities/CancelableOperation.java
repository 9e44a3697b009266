package com.philips.lighting.hue.sdk.wrapper.utilities;

/**
 * Work the SDK layer runs in the background; its outcome arrives through the sink it was given.
 */
public interface CancelableOperation {
    /**
     * Stops the work; the sink is told it was cancelled. No effect once it has finished.
     */
    void cancel();
}
