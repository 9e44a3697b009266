/*
 * Two int constants, 1 and 2, for single versus multiple sideload availability.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

public final class BridgeWrapperKt {
    public static final int MULTIPLE_FAKE_SIDELOADS_AVAILABLE = 2;
    public static final int SINGLE_FAKE_SIDELOAD_AVAILABLE = 1;
}
