/*
 * Operation message base for outcomes that end an operation.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface OperationFinished extends OperationMessage { }
