package com.philips.lighting.hue2.operations;

import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;

/**
 * Told on the main thread how a change of a routine on the bridge ended.
 */
public interface BridgeResourceCallback {
    /** The bridge took it; the routine's link as it was (null for a routine not saved before). */
    void onSuccess(ResourceLink resourceLink);

    void onError(ErrorType errorType);
}
