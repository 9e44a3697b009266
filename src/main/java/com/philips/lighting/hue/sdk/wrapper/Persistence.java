package com.philips.lighting.hue.sdk.wrapper;

import java.io.File;

/**
 * Where the SDK layer keeps its files (known bridges, log) and the id of this device.
 */
public final class Persistence {
    private static volatile File storageLocation;
    private static volatile String deviceIdentifier;

    private Persistence() {
    }

    public static void setStorageLocation(String path, String deviceId) {
        storageLocation = new File(path);
        deviceIdentifier = deviceId;
    }

    /** The storage directory, or null until setStorageLocation was called. */
    public static File getStorageLocation() {
        return storageLocation;
    }

    public static String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
