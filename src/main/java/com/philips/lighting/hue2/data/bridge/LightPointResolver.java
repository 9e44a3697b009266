package com.philips.lighting.hue2.data.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the bridge's light points that the user sees for light identifiers.
 */
public class LightPointResolver {

    /**
     * The light points of the identifiers, in their order; identifiers the bridge has no light
     * point for are left out.
     */
    public List<LightPoint> getUserFacingLights(List<String> lightIdentifiers, Bridge bridge) {
        List<LightPoint> lights = new ArrayList<LightPoint>();
        for (String identifier : lightIdentifiers) {
            LightPoint lightPoint = bridge.getBridgeState().getLightPoint(identifier);
            if (lightPoint != null) {
                lights.add(lightPoint);
            }
        }
        return lights;
    }

    /** How many of the devices are lights. */
    public static int countLights(List<Device> devices) {
        int lights = 0;
        for (Device device : devices) {
            if (device instanceof LightPoint) {
                lights++;
            }
        }
        return lights;
    }

    /**
     * The unique id of the multi-source luminaire that a light source names as its luminaire: the
     * bridge state keys each luminaire by that id as the bridge reports it.
     */
    public static String toUniqueId(String luminaireUniqueId) {
        return luminaireUniqueId;
    }
}
