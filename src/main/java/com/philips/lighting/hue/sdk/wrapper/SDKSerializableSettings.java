package com.philips.lighting.hue.sdk.wrapper;

/**
 * The process-wide switch of SDKSerializable's JSON toString; off until switched on.
 */
final class SDKSerializableSettings {
    static Boolean serializationEnabled = false;

    private SDKSerializableSettings() {
    }
}
