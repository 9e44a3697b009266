/*
 * Checks CtColorConverter over the colour-temperature range 153 to 500. The two ends map to fixed
 * gradient colours and 327 maps to nearly white. Mapping ctToRgb's colour back through rgbToCt
 * must give a ct with the same colour.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CtColorConverterTest {

    private final CtColorConverter converter = new CtColorConverter();

    @Test
    public void coolestAndWarmestCtGiveTheGradientEnds() {
        assertEquals(Color.parseColor("#c2f3fe"), converter.ctToRgb(153));
        assertEquals(Color.parseColor("#f4dc75"), converter.ctToRgb(500));
    }

    @Test
    public void middleOfTheRangeIsNearlyWhite() {
        int rgb = converter.ctToRgb(327);
        assertTrue(Color.red(rgb) >= 250 && Color.green(rgb) >= 250 && Color.blue(rgb) >= 250);
    }

    @Test
    public void rgbToCtFindsTheCtOfTheNearestColour() {
        // Steps of 7 from 153 give 153, 160 … 496, which is 50 values that never reach 500.
        // Colours are compared rather than cts, so a neighbouring ct with an equal colour also
        // passes.
        for (int ct = 153; ct <= 500; ct += 7) {
            int rgb = converter.ctToRgb(ct);
            assertEquals(rgb, converter.ctToRgb(converter.rgbToCt(rgb)));
        }
        // This colour differs from 500's end colour only in blue (0x70 against 0x75), so 500 is
        // the nearest.
        int warmish = Color.rgb(0xf4, 0xdc, 0x70);
        assertEquals(500, converter.rgbToCt(warmish));
    }
}
