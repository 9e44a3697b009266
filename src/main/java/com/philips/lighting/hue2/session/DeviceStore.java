package com.philips.lighting.hue2.session;

/** The session's store of this device's data. */
public final class DeviceStore {
}
