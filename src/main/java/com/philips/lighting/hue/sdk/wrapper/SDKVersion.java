package com.philips.lighting.hue.sdk.wrapper;

/**
 * Utility public class storing the SDK version without any other dependencies.
 */
public class SDKVersion {

    /**
     * A compile-time constant: classes that read it get the value inlined, so they must be
     * recompiled when it changes.
     */
    public static final String SDKBinaryVersion = "1.39.5";
}
