package com.philips.lighting.hue2.view.colorpicker

import android.graphics.Bitmap
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.CtColorConverter
import com.philips.lighting.hue2.view.geometry.ColorPoint
import hue.libraries.uicomponents.spectrum.nearestPixel

/** Where a palette's picture shows a colour or a white shade. */
class PaletteColorMath {
    companion object {
        /** The pixel of the picture nearest to the colour; null without a picture or an opaque pixel. */
        fun pointForColor(palette: Bitmap?, color: Int): ColorPoint? =
            palette?.nearestPixel(color)?.let { ColorPoint(it.x.toDouble(), it.y.toDouble()) }

        /** The pixel of the picture nearest to the colour of the white shade (mirek). */
        fun pointForTemperature(palette: Bitmap?, mirek: Int): ColorPoint? =
            pointForColor(palette, CtColorConverter().ctToRgb(mirek))
    }
}
