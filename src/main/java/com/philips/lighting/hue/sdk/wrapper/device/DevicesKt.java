/*
 * Classifies a Device from data it already holds. Two checks match the start of the
 * configuration's model identifier without regard to case, and one checks the device's domain
 * type. Each takes the device as its only argument and reads no shared state. A null device,
 * configuration or model identifier makes the Intrinsics checks throw rather than return false.
 */
package com.philips.lighting.hue.sdk.wrapper.device;

import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DevicesKt {
    public static final boolean isSmartButton(Device $this$isSmartButton) {
        Intrinsics.checkNotNullParameter($this$isSmartButton, "$this$isSmartButton");
        DeviceConfiguration configuration = $this$isSmartButton.getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "configuration");
        String modelIdentifier = configuration.getModelIdentifier();
        Intrinsics.checkNotNullExpressionValue(modelIdentifier, "configuration.modelIdentifier");
        // The prefix test ignores case, so "ROM…" and "rom…" both give true, while an identifier
        // that has the prefix only later in the string gives false.
        return StringsKt.startsWith(modelIdentifier, "rom", true);
    }

    public static final boolean isSmartPlug(Device $this$isSmartPlug) {
        Intrinsics.checkNotNullParameter($this$isSmartPlug, "$this$isSmartPlug");
        DeviceConfiguration configuration = $this$isSmartPlug.getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "configuration");
        String modelIdentifier = configuration.getModelIdentifier();
        Intrinsics.checkNotNullExpressionValue(modelIdentifier, "configuration.modelIdentifier");
        // Same prefix rule as isSmartButton, with a different prefix; both read the identifier
        // through the configuration, so a device without one fails here too.
        return StringsKt.startsWith(modelIdentifier, "LOM", true);
    }

    public static final boolean isSwitchOrMotionSensor(Device $this$isSwitchOrMotionSensor) {
        Intrinsics.checkNotNullParameter($this$isSwitchOrMotionSensor, "$this$isSwitchOrMotionSensor");
        // Gives true for exactly the SWITCH and PRESENCE_SENSOR types and false for any other,
        // including a null type.
        return $this$isSwitchOrMotionSensor.getType() == DomainType.SWITCH || $this$isSwitchOrMotionSensor.getType() == DomainType.PRESENCE_SENSOR;
    }
}
