/*
 * A frame layout that shows a spectrum image as its background and hosts draggable indicator pins.
 * When a Spectrum arrives through currentPaletteObserver, the matching drawable is loaded off the
 * main thread at the view's size, kept as spectrumBitmap, and then set as the background. Drag
 * callbacks turn a pin's pixel position into relative coordinates, read the color under it from
 * that bitmap, and report both through the pin listeners. The bitmap must be loaded before any
 * drag or refresh, because every pixel lookup reads it.
 */
package hue.features.colorpicker.view.spectrum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import hue.features.colorpicker.ColorPositions
import hue.features.colorpicker.R
import hue.features.colorpicker.view.indicator.BaseIndicatorView
import hue.libraries.hueaction.Spectrum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class SpectrumView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyle, defStyleRes), DragHelper.Callback {

    /**
     * Assigned only by currentPaletteObserver, so reading it before the first load completes
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var spectrumBitmap: Bitmap

    private val indicatorViews: MutableList<BaseIndicatorView> = mutableListOf()

    var spectrumImageLoadedListener: (Spectrum) -> Unit = { }

    var pinLocationListener: (String, Float, Float) -> Unit = { _, _, _ -> }

    var pinColorListener: (String, Int, Boolean) -> Unit = { _, _, _ -> }

    /**
     * Runs the new listener at once if the view already has a size, otherwise once after the next
     * layout pass.
     */
    var spectrumIsReadyListener: () -> Unit = { }
        set(value) {
            field = value
            // Not laid out yet: wait for the first layout pass before reporting readiness
            if (width == 0 && height == 0) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed before the call so later layouts do not fire it again; the call
                        // runs whatever listener is set at that moment.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        spectrumIsReadyListener()
                    }
                })
            } else {
                value()
            }
        }

    val indicatorLocationObserver = Observer<IndicatorLocation> {
        // Updates go to the first pin with a matching identifier; unknown identifiers are ignored.
        indicatorViews.firstOrNull { indicator -> indicator.identifier == it.identifier }?.setLocation(it.x, it.y, width, height, it.animate)
    }

    val currentPaletteObserver = Observer<Spectrum> {
        val paletteColor = getPaletteColor(it!!)
        GlobalScope.launch {
            // The get call blocks this background coroutine until the image is decoded at the
            // view's current width and height.
            val bitmap = Glide.with(context).asBitmap().apply(RequestOptions().g()).load(paletteColor).submit(width, height).get()
            spectrumBitmap = bitmap
            // Views may only be changed on the main thread, so the background and callback are
            // switched there.
            withContext(Dispatchers.Main) {
                background = BitmapDrawable(resources, spectrumBitmap)
                spectrumImageLoadedListener(it)
            }
        }
    }

    private fun getPaletteColor(spectrum: Spectrum): Int {
        return when (spectrum) {
            Spectrum.Color -> R.drawable.cp_palette_color_square
            Spectrum.ColorTemperature -> R.drawable.cp_palette_temperature_square
        }
    }

    fun addIndicatorView(indicatorView: BaseIndicatorView) {
        indicatorViews.add(indicatorView)
        addView(indicatorView)
    }

    /**
     * Only views added through addIndicatorView can be dragged.
     */
    override fun tryCaptureView(view: View) = indicatorViews.contains(view)

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int) {
        if (changedView is BaseIndicatorView) {
            notifyIndicatorMoved(changedView, left, top, animate = true)
        }
    }

    override fun onViewReleased(releasedView: View, x: Int, y: Int) {
        if (releasedView is BaseIndicatorView) {
            notifyIndicatorMoved(releasedView, x, y, animate = false)
        }
    }

    private fun notifyIndicatorMoved(indicator: BaseIndicatorView, left: Int, top: Int, animate: Boolean) {
        val position = indicator.toRelativePosition(left, top, width, height)
        // Keeps the sample inside the bitmap; a position.x of 1.0 with width 500 gives 500, which
        // becomes 499 for a 500-pixel bitmap.
        val x = max(0, min(spectrumBitmap.width.minus(1), (position.x * width).toInt()))
        val y = max(0, min(spectrumBitmap.height.minus(1), (position.y * height).toInt()))
        val pixel = spectrumBitmap.getPixel(x, y)
        // The location is reported before the color; animate is true while dragging and false on
        // release.
        pinLocationListener(indicator.identifier, position.x, position.y)
        pinColorListener(indicator.identifier, pixel, animate)
    }

    // Keeps a point inside the circular spectrum, 4 pixels within its edge
    override fun clampToSpectrumCircle(x: Int, y: Int): Point {
        val cx = width / 2.toDouble()
        val cy = height / 2.toDouble()
        // For a width of 400, cx is 200 and r is 196.
        val r = cx - 4

        val dx = x - cx
        val dy = y - cy
        val h = sqrt(dx.pow(2) + dy.pow(2))

        // A point at or beyond the radius is moved onto it; (400, 200) with centre (200, 200)
        // gives h 200, so newX becomes 396.
        return when (h < r) {
            true -> Point(x, y)
            false -> {
                val newX = cx + (dx / h) * r
                val newY = cy + (r * (dy / h))
                Point(newX.toInt(), newY.toInt())
            }
        }
    }

    fun refreshPinPosition(id: String) {
        val indicator = indicatorViews.firstOrNull { view -> view.identifier == id }
        if (indicator != null) {
            // Re-sends the pin's current location and color without animation.
            notifyIndicatorMoved(indicator, indicator.x.toInt(), indicator.y.toInt(), false);
        }
    }

    fun findPositionForColor(id: String, color: Int, spectrum: Spectrum, pinPositioningListener: (String, Float, Float) -> Unit) {
        GlobalScope.launch {
            val position = ColorPositions.findPosition(spectrum, color, Glide.with(context))
            // The relative position is scaled to pixels, clamped to the circle, then divided back
            // to relative values.
            val point = clampToSpectrumCircle((position.x * width).toInt(), (position.y * height).toInt())
            withContext(Dispatchers.Main) {
                pinPositioningListener(id, (point.x.toFloat() / width.toFloat()), (point.y.toFloat() / height.toFloat()))
            }
        }
    }
}
