/*
 * Runs native colour extraction on a bitmap and repackages the output. The image is first shrunk
 * to at most 320 pixels on its longer side and passed to ColorPaletteExtractor. The light levels
 * it reports are then scaled to a 0-254 brightness range and stored in a ColorAlgorithmResult. A
 * temporary downscaled bitmap is recycled afterwards; the caller's bitmap is left alone.
 */
package com.philips.research.sc.colorextraction.wrapper;

import android.graphics.Bitmap;

import timber.log.Timber;

public class ColorAlgorithmWrapper {

    public static final int RECOMMENDED_IMAGE_SIZE = 100;
    public static final int MAX_IMAGE_SIZE = 320;
    public static final int MAX_NUM_COLORS = 5;
    public static final int BRIGHTNESS_MULTIPLIER = 254;


    // Downscale the image so that its longest side is at most MAX_IMAGE_SIZE
    private Bitmap downscaleImage(final Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        float sclfct = 1f;

        if (width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE) {
            // The scale factor comes from the longer side: 640 by 480 gives 0.5 and 320 by 240,
            // and a 400 by 400 square gives 0.8 and 320 by 320. Images within the cap keep factor
            // 1.
            if (width > height) {
                // landscape
                sclfct = MAX_IMAGE_SIZE / (float) width;
            } else {
                // portrait or square
                sclfct = MAX_IMAGE_SIZE / (float) height;
            }
        }

        int desWidth = (int) (width * sclfct);
        int desHeight = (int) (height * sclfct);

        Timber.d("Downscaling image to %dx%d", desWidth, desHeight);
        return Bitmap.createScaledBitmap(image, desWidth, desHeight, false);
    }

    /**
     * Converts color algorithm average light levels (0.0f - 1.0f) to brightness (0 - 254)
     */
    private int getAverageBrightness(final ColorPaletteExtractorResult colorAlgorithmResult) {

        // Truncates, so 0.5 becomes 127 and 1.0 becomes 254.
        return (int) (colorAlgorithmResult.averageBrightness * (double) BRIGHTNESS_MULTIPLIER);
    }

    /**
     * Converts color algorithm average ct light levels (0.0f - 1.0f) to brightness (0 - 254)
     */
    private int getAverageCTBrightness(final ColorPaletteExtractorResult colorAlgorithmResult) {

        return (int) (colorAlgorithmResult.averageCTBrightness * (double) BRIGHTNESS_MULTIPLIER);
    }

    public ColorAlgorithmResult extractColors(final Bitmap image) {

        return extractColors(image, MAX_NUM_COLORS);
    }

    /**
     * Returns null for a null image. averageCT is passed through unscaled, unlike the two
     * brightness values.
     */
    private ColorAlgorithmResult extractColors(final Bitmap image, final int maxNumColors) {

        if (image == null) {
            Timber.d("Not extracting colors - image cannot be null");
            return null;
        }

        ColorAlgorithmResult result = null;
        Bitmap imageToProcess = downscaleImage(image);

        ColorPaletteExtractorResult colorAlgorithmResult = ColorPaletteExtractor.extract(imageToProcess, maxNumColors);

        result = ColorAlgorithmResult.initWithMHColorPoints(colorAlgorithmResult.rgbPalette, getAverageBrightness(colorAlgorithmResult),
                colorAlgorithmResult.averageCT, getAverageCTBrightness(colorAlgorithmResult));

        // Recycles only a bitmap created by downscaling, never the caller's image. This happens
        // after extraction, once the pixels are no longer needed.
        if (imageToProcess != image) {
            imageToProcess.recycle();
        }

        Timber.d("Extracted colors for image");
        return result;
    }
}
