/*
 * Holds the outcome of a colour extraction: a weighted palette plus average brightness and
 * colour-temperature values. Besides getters, it supports weighted random picking, where each
 * colour's chance is its weight divided by the total weight. The running-sum table behind the pick
 * is rebuilt on every call.
 */
package com.philips.research.sc.colorextraction.wrapper;

import java.util.ArrayList;
import java.util.List;

public class ColorAlgorithmResult {

    public List<ColorPoint> colorsPalette;
    int averageBrightness;
    int averageCT;
    int averageCTBrightness;
    float averageSaturation;
    float maxSaturation;

    public static final float MAX_BRIGHTNESS_SATURATION = 254f;


    /**
     * Keeps the given list itself, not a copy. The saturation fields are left at their defaults.
     */
    public static ColorAlgorithmResult initWithMHColorPoints(List<ColorPoint> colorPoints, int averageBrightness, int averageCT,
                                                              int averageCTBrightness) {
        ColorAlgorithmResult result = new ColorAlgorithmResult();
        result.colorsPalette = colorPoints;
        result.averageBrightness = averageBrightness;
        result.averageCT = averageCT;
        result.averageCTBrightness = averageCTBrightness;

        return result;
    }

    public int[] convertAlgorithmResultToColorArray() {
        int[] colors = new int[colorsPalette.size()];

        for (int i = 0; i < colorsPalette.size(); i++) {
            colors[i] = colorsPalette.get(i).getColor();
        }

        return colors;
    }

    /**
     * Running sums of the weights in list order, e.g. weights {2, 1, 1} give {2, 3, 4}. The last
     * entry equals getTotalWeight for the same list.
     */
    public List<Float> createCumulativeProbabilityWithColors(List<ColorPoint> colorPoints) {
        List<Float> cumulativeProb = new ArrayList<>(colorPoints.size());

        float sum = 0;
        for (int i = 0; i < colorPoints.size(); i++) {
            sum += colorPoints.get(i).weight;
            cumulativeProb.add(sum);
        }

        return cumulativeProb;
    }


    public int getAverageBrightness() {
        return averageBrightness;
    }

    public int getAverageCT() {
        return averageCT;
    }

    public int getAverageCTBrightness() {
        return averageCTBrightness;
    }

    public float getTotalWeight() {
        float totalWeight = 0;
        for (ColorPoint colorPoint: colorsPalette) {
            totalWeight += colorPoint.weight;
        }
        return totalWeight;
    }

    public ColorPoint pickColorWithCumulativeProbability() {
        // Each colour sample has a weight associated with it,
        // so choose one randomly based on those weights

        // Precalculate cumulative probability lookup table
        List<Float> cumulativeProbabilityLookupTable = createCumulativeProbabilityWithColors(colorsPalette);

        // An empty palette yields null rather than a colour.
        if (cumulativeProbabilityLookupTable == null || cumulativeProbabilityLookupTable.isEmpty()) return null;

        // start with the last possible index and fail back to that
        int index = cumulativeProbabilityLookupTable.size() - 1;

        float maxValue = cumulativeProbabilityLookupTable.get(index);
        // rnd falls in [0, total), and the first entry whose running sum exceeds rnd wins, so with
        // {2, 3, 4} a draw of 2.5 picks index 1. If no entry qualifies, the last index set above
        // is kept.
        double rnd = Math.random() * maxValue;

        for (int i = 0; i < cumulativeProbabilityLookupTable.size(); i++) {

            if (rnd < cumulativeProbabilityLookupTable.get(i)) {
                index = i;
                break;
            }
        }

        return colorsPalette.get(index);
    }
}
