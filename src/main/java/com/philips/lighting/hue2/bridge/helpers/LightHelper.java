package com.philips.lighting.hue2.bridge.helpers;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds lights of the bridge.
 */
public final class LightHelper {
    private LightHelper() {
    }

    /** The bridge's lights with these ids, in this order; ids it does not know are left out. */
    public static List<LightPoint> getLights(List<String> lightIds, Bridge bridge) {
        List<LightPoint> lights = new ArrayList<>();
        for (String lightId : lightIds) {
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            if (light != null) {
                lights.add(light);
            }
        }
        return lights;
    }
}
