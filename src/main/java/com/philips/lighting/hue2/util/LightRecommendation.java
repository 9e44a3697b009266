package com.philips.lighting.hue2.util;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a light suits a routine that fades the light in: a light that can dim is recommended,
 * one that can only go on and off is not.
 */
public enum LightRecommendation {
    Recommended,
    NotRecommended;

    public static LightRecommendation of(LightPoint light) {
        return light.getLightType() == LightType.ON_OFF ? NotRecommended : Recommended;
    }

    /** The lights of that recommendation, in their order. */
    public static List<LightPoint> filterLights(List<LightPoint> lights, LightRecommendation recommendation) {
        List<LightPoint> filtered = new ArrayList<>();
        for (LightPoint light : lights) {
            if (of(light) == recommendation) {
                filtered.add(light);
            }
        }
        return filtered;
    }

    /** The unique identifiers of the lights of that recommendation. */
    public static List<String> getIdentifiers(List<LightPoint> lights, LightRecommendation recommendation) {
        List<String> identifiers = new ArrayList<>();
        for (LightPoint light : filterLights(lights, recommendation)) {
            identifiers.add(light.getLightConfiguration().getUniqueIdentifier());
        }
        return identifiers;
    }
}
