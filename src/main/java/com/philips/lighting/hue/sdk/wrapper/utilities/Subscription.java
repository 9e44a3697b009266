package com.philips.lighting.hue.sdk.wrapper.utilities;

/**
 * A handler subscribed to a Home's messages.
 */
public interface Subscription {
    /**
     * The handler gets no further messages.
     */
    void unsubscribe();
}
