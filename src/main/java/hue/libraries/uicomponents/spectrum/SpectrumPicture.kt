package hue.libraries.uicomponents.spectrum

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import com.bumptech.glide.RequestManager
import hue.libraries.uicomponents.R

/** The picture of a spectrum, a square that the spectrum's circle fills. */
fun spectrumPicture(spectrum: SpectrumType): Int = when (spectrum) {
    SpectrumType.Color -> R.drawable.cp_spectrum_color_square
    SpectrumType.ColorTemperature -> R.drawable.cp_spectrum_temperature_square
}

/**
 * Where a colour lies on the spectrum's picture (relative to its size, 0..1): the middle of its
 * nearest pixel. Loads the picture, so it is called off the main thread.
 */
fun findRelativePositionForColor(spectrum: SpectrumType, color: Int, glide: RequestManager): PointF {
    val picture = glide.asBitmap().load(spectrumPicture(spectrum)).submit().get()
    val pixel = picture.nearestPixel(color) ?: return PointF(0.5f, 0.5f)
    return PointF((pixel.x + 0.5f) / picture.width, (pixel.y + 0.5f) / picture.height)
}

/** The first opaque pixel of the colour nearest to [color] (by the distance of red, green and blue); null for none. */
fun Bitmap.nearestPixel(color: Int): Point? {
    var nearest: Point? = null
    var nearestDistance = Int.MAX_VALUE
    for (y in 0 until height) {
        for (x in 0 until width) {
            val pixel = getPixel(x, y)
            if (Color.alpha(pixel) < 255) continue
            val red = Color.red(pixel) - Color.red(color)
            val green = Color.green(pixel) - Color.green(color)
            val blue = Color.blue(pixel) - Color.blue(color)
            val distance = red * red + green * green + blue * blue
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = Point(x, y)
            }
        }
    }
    return nearest
}
