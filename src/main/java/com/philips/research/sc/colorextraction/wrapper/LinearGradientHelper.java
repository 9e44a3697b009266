/*
 * Turns colours into a 200 by 1 horizontal gradient strip. createBitmap(int[]) paints the colours
 * one per pixel into a small bitmap and runs ColorAlgorithmWrapper extraction on it. It then
 * places the extracted palette along the strip, with stop positions set by each colour's weight
 * and separated by fixed gaps; a single extracted colour gives a flat strip. The result-based
 * overload feeds its palette colours back through the same path.
 */
package com.philips.research.sc.colorextraction.wrapper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.List;

public class LinearGradientHelper  {

    private static final int BITMAP_HEIGHT = 1;
    public static final int GRADIENT_WIDTH = 200;


    /**
     * Each stop sits 0.2 after the previous one, plus its weight share of the space left after all
     * gaps, which is 1 - 0.2 * (n - 1). For weights 3 and 1, the first stop is 0.75 * 0.8 = 0.6
     * and the second is 0.6 + 0.2 + 0.25 * 0.8 = 1.0. Every position is rounded down to two
     * decimals.
     */
    private float[] convertColorWeightsToPositionOnGradient(final float totalWeight, final List<ColorPoint> colorPoints) {
        float[] colorWeights = new float[colorPoints.size()];
        double margin = 0.2;
        float lowerMargin = 0f;

        float[] cumulativeSum = new float[colorPoints.size()];
        cumulativeSum[0] = 0f;

        float sum = 0f;
        for (int i = 0; i < colorPoints.size(); i++) {
            double usedWeight = colorPoints.get(i).weight / totalWeight;
            lowerMargin = 0;
            if (i != 0) {
                sum = (float) (cumulativeSum[i-1] + margin);
                cumulativeSum[i] = roundToTwoDecimals(sum);
                lowerMargin = sum;
            }
            float lastColorPoint = roundToTwoDecimals((float) (lowerMargin + ((usedWeight) * (1 - (margin * (colorPoints.size() - 1))))));
            colorWeights[i] = lastColorPoint;
            // The stored stop is the base that the next colour's gap is added to.
            cumulativeSum[i] = lastColorPoint;
        }

        return colorWeights;
    }

    public static int[] convertColorsToArray(final List<ColorPoint> colorPoints) {
        int[] colors = new int[colorPoints.size()];

        for (int i = 0; i < colorPoints.size(); i++) {
            colors[i] = colorPoints.get(i).getColor();
        }

        return colors;
    }
    private Bitmap createGradientBitmap(final int colors[], final float scale[], final Shader.TileMode tile) {
        Bitmap gradientBitmap = Bitmap.createBitmap(GRADIENT_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
        // A single colour fills the strip directly without a shader.
        if (colors.length == 1) {
            gradientBitmap.eraseColor(colors[0]);
        } else {
            // The gradient runs along x from 0 to 200, so colour varies only horizontally. CLAMP
            // extends the end colours beyond the first and last stops.
            Shader shader = new LinearGradient(0f, (float) (BITMAP_HEIGHT), (float) (GRADIENT_WIDTH), (float) BITMAP_HEIGHT, colors, scale, tile);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Canvas canvas = new Canvas(gradientBitmap);
            canvas.drawRect(0.0f, 0.0f, (float)(GRADIENT_WIDTH), (float) BITMAP_HEIGHT, paint);
        }

        return gradientBitmap;
    }

    private boolean isValidAlgorithmResult(final ColorAlgorithmResult colorAlgorithmResult) {
        if (colorAlgorithmResult == null || colorAlgorithmResult.colorsPalette == null || colorAlgorithmResult.colorsPalette.isEmpty()) {
            return false;
        }

        return true;
    }

    private float roundToTwoDecimals(final float value) {
        // Rounds down, e.g. 0.678 becomes 0.67.
        return (float) (Math.floor(value * 100) / 100);
    }

    /**
     * The algorithm results may have different locations depending on the weight of the colour, we
     * need to create a horizontal colour bitmap with each colour having a specific location on it
     * based on its weight
     */
    public Bitmap createBitmap(final ColorAlgorithmResult colorAlgorithmResult) {
        if (!isValidAlgorithmResult(colorAlgorithmResult)) return null; // guard

        // Only the palette colours are used; this result's weights are replaced by those of a
        // fresh extraction.
        return createBitmap(LinearGradientHelper.convertColorsToArray(colorAlgorithmResult.colorsPalette));
    }

    public Bitmap imageWithColors(final int colors[]) {
        if (colors.length <= 0) {
            return null;
        }

        // The width equals the number of colours, one pixel each in input order.
        Bitmap bitmap = Bitmap.createBitmap(colors.length, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);

        int x = 0;
        for (int clr: colors) {
           bitmap.setPixel(x, 0, clr);
           x++;
        }

        return bitmap;
    }

    public Bitmap createBitmap(final int[] colors) {

        if (colors == null || colors.length == 0) {
            return null;
        }

        Bitmap originalImage = imageWithColors(colors);
        // Color extraction
        ColorAlgorithmWrapper colorAlgorithmWrapper = new ColorAlgorithmWrapper();
        ColorAlgorithmResult colorAlgorithmResult = colorAlgorithmWrapper.extractColors(originalImage);



        List<ColorPoint> colorPoints = colorAlgorithmResult.colorsPalette;


        // We are creating the linear gradient with locations defined by the colour weights
        int[] gradientColors;
        float[] locationsOnGradient;
        // LinearGradient needs at least two colours, so a single extracted colour is doubled, with
        // stops 0 and 1, giving a uniform strip.
        if (colorPoints.size() == 1) {
            gradientColors = new int[]{colorPoints.get(0).getColor(), colorPoints.get(0).getColor()};
            locationsOnGradient = new float[]{0.0f, 1};
        } else {
            gradientColors = LinearGradientHelper.convertColorsToArray(colorPoints);
            locationsOnGradient = convertColorWeightsToPositionOnGradient(colorAlgorithmResult.getTotalWeight(), colorPoints);
        }

        return createGradientBitmap(gradientColors, locationsOnGradient, Shader.TileMode.CLAMP);
    }
}
