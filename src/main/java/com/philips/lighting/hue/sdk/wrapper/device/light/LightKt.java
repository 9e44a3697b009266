/*
 * Derives aggregate values from lists of lights: an average brightness, arrays of RGB colours for
 * all lights or only for lights that are on, and a sorted copy ordered either by numeric
 * identifier or by a list of unique identifiers that the caller supplies. None of these functions
 * changes the input list.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class LightKt {

    /**
     * Delegates to a new AverageBrightnessComputer on each call, and this class keeps no state
     * between calls.
     */
    public static final int getAverageBrightness(List<Light> $this$averageBrightness) {
        return new AverageBrightnessComputer().computeAverageBrightness($this$averageBrightness);
    }

    /**
     * Produces one RGB int per light in list order, so index i of the array matches light i.
     */
    public static final int[] getColors(List<Light> $this$colors) {
        Collection colors = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$colors, 10));
        Iterator iterator = $this$colors.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            colors.add(Integer.valueOf(((Light) item).getColorState().getRgbColor()));
        }

        return CollectionsKt.toIntArray(colors);
    }

    /**
     * Keeps only the lights whose isOn flag is set, then maps those lights to RGB ints. If no
     * light is on, the result is an empty array.
     */
    public static final int[] getColorForOnLights(List<Light> $this$colorForOnLights) {
        Collection destination = new ArrayList();
        Iterator iterator = $this$colorForOnLights.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((Light) element).isOn) {
                destination.add(element);
            }
        }

        Collection onLights = (List) destination;
        destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(onLights, 10));
        Iterator onLightsIterator = onLights.iterator();

        while (onLightsIterator.hasNext()) {
            Object item = onLightsIterator.next();
            destination.add(Integer.valueOf(((Light) item).getColorState().getRgbColor()));
        }

        return CollectionsKt.toIntArray(destination);
    }

    /**
     * With an empty order, lights sort by numeric identifier in ascending order. sortedWith is
     * stable, so lights with non-numeric identifiers all tie at Integer.MAX_VALUE and keep their
     * input order at the end.
     */
    public static final List<Light> sortByOrder(List<Light> $this$sortByOrder, final List<String> order) {
        if (order.isEmpty()) {
            return CollectionsKt.sortedWith($this$sortByOrder, new Comparator<Light>() {
                @Override
                public final int compare(Light a, Light b) {
                    // Identifiers that are not numeric sort last
                    int firstId = Integer.MAX_VALUE;
                    try {
                        firstId = Integer.parseInt(a.identifier);
                    } catch (Exception e) {
                    }
                    int secondId = Integer.MAX_VALUE;
                    try {
                        secondId = Integer.parseInt(b.identifier);
                    } catch (Exception e) {
                    }
                    return ComparisonsKt.compareValues(firstId, secondId);
                }
            });
        } else {
            // indexOf returns -1 for a unique identifier that is not in order, so unlisted lights
            // come first. For example, with order [b, a] and lights a, b, c, the result is c, b,
            // a.
            return CollectionsKt.sortedWith($this$sortByOrder, new Comparator<Light>() {
                @Override
                public final int compare(Light a, Light b) {
                    return ComparisonsKt.compareValues(order.indexOf(a.uniqueIdentifier), order.indexOf(b.uniqueIdentifier));
                }
            });
        }
    }
}
