/*
 * Receiver interface with one onMessage method taking a Message.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

public interface MessageSink {
    void onMessage(Message message);
}
