package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;

/**
 * An error reported to callbacks: one the bridge put in its reply (ClipError), an HTTP status
 * (HttpError) or a failure of the transport (SDKError).
 */
public abstract class HueError extends SDKSerializable {
}
