/*
 * Common base type for messages about a running operation.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message;

public interface OperationMessage extends Message { }
