/*
 * Averages the brightness of lights and spreads a new target average across them.
 * computeBrightnessPerLightPoint gets the current average as a percentage: the raw average from
 * computeAverageBrightness goes through brightnessToPercents. It then moves each light that is on
 * by an amount proportional to that light's own room to move. The result is a map from light
 * identifier to new raw brightness.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public final class AverageBrightnessComputer {
    public final int computeAverageBrightness(List<Light> lights) {
        Intrinsics.checkParameterIsNotNull(lights, "lights");
        int i = 0;
        // An empty list returns 0 straight away. The result is also 0 when no light is both on and
        // dimmable, because numOfDimmableLights is then 0.
        if (!(!lights.isEmpty())) {
            return 0;
        }
        Iterable $receiver$iv = lights;
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            Light light = (Light) element$iv$iv;
            // Only lights that are on and dimmable count towards the average
            if (light.isOn && light.lightType != LightType.ON_OFF) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        int totalBrightness = 0;
        List<Light> lights2 = (List) destination$iv$iv;
        int numOfDimmableLights = lights2.size();
        Iterator it = lights2.iterator();
        while (it.hasNext()) {
            totalBrightness += ((Light) it.next()).brightness;
        }
        if (numOfDimmableLights > 0) {
            // Integer division truncates: raw brightnesses 100 and 51 give 151 / 2 = 75.
            i = totalBrightness / numOfDimmableLights;
        }
        return i;
    }

    public final int computeAverageBrightnessInPercentage$sdk_wrapper_release(List<Light> lights) {
        Intrinsics.checkParameterIsNotNull(lights, "lights");
        return AverageBrightnessComputerKt.brightnessToPercents(computeAverageBrightness(lights));
    }

    public final Map<String, Integer> computeBrightnessPerLightPoint(List<Light> lights, int newAverageBrightnessInPercentage) {
        Intrinsics.checkParameterIsNotNull(lights, "lights");
        int averageLightBrightnessInPercentage = computeAverageBrightnessInPercentage$sdk_wrapper_release(lights);
        Timber.d("averageLightBrightnessInPercentage: " + averageLightBrightnessInPercentage + " newAverageBrightnessInPercentage: " + newAverageBrightnessInPercentage, new Object[0]);
        int brightnessDifference = averageLightBrightnessInPercentage - newAverageBrightnessInPercentage;
        Timber.d("brightnessDifference :" + brightnessDifference, new Object[0]);
        // When the target is at or above the current average, the lights are raised. The base is
        // then the headroom (100 minus the average), and each light's range is its own headroom.
        // When lowering, the base is the average and each light's range is its current percentage.
        boolean invertBrightness = brightnessDifference <= 0;
        float baseValue = invertBrightness ? (float) (100 - averageLightBrightnessInPercentage) : (float) averageLightBrightnessInPercentage;
        float newAverageBrightnessInPercentage2 = (float) newAverageBrightnessInPercentage;
        int newBrightness = percentageBrightnessToRelativeBrightness(newAverageBrightnessInPercentage2);
        Iterable $receiver$iv = lights;
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            if (((Light) element$iv$iv).isOn) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        Iterable $receiver$iv2 = (List) destination$iv$iv;
        Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($receiver$iv2, 10));
        for (Light lightPoint : (Iterable<Light>) $receiver$iv2) {
            // Example raise from a 40% average to 70%: the base is 60. A light at 20% has a range
            // of 80 and a factor of 1.33, so it goes to 20 + 30 * 1.33 = 60. A light at 60% goes
            // to 60 + 30 * 0.67 = 80. The new average is 70.
            if (newAverageBrightnessInPercentage2 < 100.0f && newAverageBrightnessInPercentage > 1) {
                // Each light moves in proportion to its share of the available range
                float currentPercentage = relativeBrightnessToPercentageBrightness(lightPoint.brightness);
                float lightRange = invertBrightness ? (float) (100 - currentPercentage) : currentPercentage;
                float lightMovement = lightRange / baseValue;
                float newPercentage = currentPercentage + (newAverageBrightnessInPercentage - averageLightBrightnessInPercentage) * lightMovement;
                Timber.d("\tLight movement " + lightMovement + " brightness difference " + lightRange + " new percentage " + newPercentage, new Object[0]);
                newBrightness = percentageBrightnessToRelativeBrightness(newPercentage);
            } else if (newAverageBrightnessInPercentage2 >= 100.0f) {
                newBrightness = Light.MAX_BRIGHTNESS;
            } else if (newAverageBrightnessInPercentage <= 1) {
                newBrightness = Light.MIN_BRIGHTNESS;
            }
            Timber.d("\tLight id " + lightPoint.identifier + " & new brightness " + newBrightness, new Object[0]);
            // The map covers every light that is on, including on/off-only lights that the average
            // left out.
            destination$iv$iv2.add(TuplesKt.to(lightPoint.identifier, newBrightness));
        }
        // If two lights share an identifier, the map keeps the later light's value.
        return MapsKt.toMap((List) destination$iv$iv2);
    }

    private final int percentageBrightnessToRelativeBrightness(float percentage) {
        // Scales 100% to 254 and rounds, so 50% becomes 127.
        return Math.round((percentage * 2.54f));
    }

    private final float relativeBrightnessToPercentageBrightness(int brightness) {
        // Inverse of the conversion above, but it divides by Light.MAX_BRIGHTNESS.
        return (((float) brightness) / Light.MAX_BRIGHTNESS) * 100.0f;
    }
}
