package com.philips.lighting.hue2.control.groups;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.adk.common.room.HueGroup;

/**
 * Switches and dims groups of the connected bridge.
 */
public class GroupPowerController {

    /** Whether any light of the connected bridge is on. */
    public boolean isAnyOn() {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        return wrapper != null && !wrapper.getHomeGroup().getOnLightIds().isEmpty();
    }

    public void setOn(HueGroup group, boolean on) {
        group.setOn(on);
    }

    /** Dims the group to the percentage (1-100) of full brightness. */
    public void setBrightness(HueGroup group, int percent) {
        group.setBrightness(Math.max(Light.MIN_BRIGHTNESS, Math.min(Light.MAX_BRIGHTNESS, Math.round(percent * Light.MAX_BRIGHTNESS / 100f))));
    }
}
