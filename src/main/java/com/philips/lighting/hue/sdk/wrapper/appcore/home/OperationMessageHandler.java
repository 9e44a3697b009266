/*
 * Callback receiving an OperationMessage through its single onMessage method.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationMessage;

public interface OperationMessageHandler {
    void onMessage(OperationMessage operationMessage);
}
