/*
 * Callback with a single onMessage method that receives a Message.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

public interface MessageHandler {
    void onMessage(Message message);
}
