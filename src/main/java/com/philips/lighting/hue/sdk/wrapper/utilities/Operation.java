package com.philips.lighting.hue.sdk.wrapper.utilities;

/**
 * A Home operation (adding a bridge, ...). It ends with an OperationFinished message: plain on
 * success, OperationFailed or OperationCancelled otherwise. The id names it to
 * Home.suspendOperation and Home.resumeOperation.
 */
public interface Operation extends CancelableOperation {
    String getId();
}
