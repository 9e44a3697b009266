/*
 * Runs ColorPaletteExtractor.extract on a 20x10 bitmap split into two flat colours and expects a
 * palette of exactly those two, each weighted by its share of pixels.
 */
package com.philips.research.sc.colorextraction.wrapper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Palette extraction from a picture's pixels. */
@RunWith(RobolectricTestRunner.class)
public class ColorPaletteExtractorTest {

    @Test
    public void aPictureOfTwoColourBlocksGivesThoseTwoColoursByTheirShare() {
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 20; x++) {
                // Columns 0 to 14 get the first colour: 15 × 10 = 150 of 200 pixels, or 0.75; the
                // other 50 pixels give 0.25.
                picture.setPixel(x, y, x < 15 ? Color.rgb(200, 30, 30) : Color.rgb(20, 40, 220));
            }
        }

        ColorPaletteExtractorResult result = ColorPaletteExtractor.extract(picture, 5);

        Map<Integer, Float> palette = new HashMap<>();
        for (ColorPoint point : result.rgbPalette) {
            // The palette is keyed by colour, so a size of 2 means no third distinct colour was
            // returned.
            palette.put(point.getColor(), point.weight);
        }
        assertEquals(2, palette.size());
        assertEquals(0.75f, palette.get(Color.rgb(200, 30, 30)), 0.001f);
        assertEquals(0.25f, palette.get(Color.rgb(20, 40, 220)), 0.001f);
    }
}
