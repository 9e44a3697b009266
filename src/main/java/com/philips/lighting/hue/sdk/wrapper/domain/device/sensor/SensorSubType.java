package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

/**
 * The family a sensor belongs to, from the prefix of its REST "type" (ZLLPresence, ZGPSwitch,
 * CLIPGenericFlag, ...); the bridge counts free places per family.
 */
public enum SensorSubType {
    ZLL("zll"),
    ZGP("zgp"),
    CLIP("clip");

    private final String value;

    SensorSubType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
