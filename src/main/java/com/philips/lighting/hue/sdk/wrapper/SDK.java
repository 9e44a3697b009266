/*
 * Returns the SDK layer's version as stored in SDKVersion.SDKBinaryVersion.
 */
package com.philips.lighting.hue.sdk.wrapper;

/**
 * The SDK layer's version.
 */
public final class SDK {

    private SDK() {
    }

    public static String getVersion() {
        return SDKVersion.SDKBinaryVersion;
    }
}
