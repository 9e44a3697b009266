package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

/**
 * Registered with a Spotlight for some message types.
 */
public interface Observer {
    void onMessage(Message message);
}
