/*
 * Finished-operation message reporting that the operation failed to complete.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface OperationFailed extends OperationFinished { }
