package hue.libraries.uicomponents.spectrum

import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.hypot

/**
 * Drags the pins of a spectrum with a finger, in the spectrum's coordinates: a touch on a pin holds
 * it, moving moves it with its centre kept on the spectrum's circle, lifting lets it go there; a
 * touch that does not move is a click on the pin, or outside the pins.
 */
class DragCallbacks(private val spectrum: ViewGroup, private val callback: DragCallback) {

    interface DragCallback {
        fun onSpectrumPositionRequested(touches: Int): Int = touches
        fun containsIndicator(view: View): Boolean
        fun clampToCircle(x: Int, y: Int): Point
        fun onDragCaptured(capturedView: View)
        fun onDragPositionChanged(changedView: View, x: Int, y: Int)
        fun onDragReleased(releasedView: View, x: Int, y: Int)
        fun onIndicatorClick(clickedView: View)
        fun onOutsideClick()
    }

    private val touchSlop = ViewConfiguration.get(spectrum.context).scaledTouchSlop
    private var held: View? = null
    private val start = PointF()
    private val grab = PointF()
    private var moved = false

    /** Puts a new pin above the others: of pins on one point, a touch takes it first. */
    fun addIndicator(view: View) {
        view.bringToFront()
    }

    fun handle(event: MotionEvent) {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                start.set(x, y)
                moved = false
                held = pinAt(x, y)?.also {
                    grab.set(x - it.x, y - it.y)
                    callback.onDragCaptured(it)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                moved = moved || hypot(x - start.x, y - start.y) > touchSlop
                held?.takeIf { moved }?.let { pin ->
                    val centre = callback.clampToCircle((x - grab.x + pin.width / 2f).toInt(), (y - grab.y + pin.height / 2f).toInt())
                    pin.x = centre.x - pin.width / 2f
                    pin.y = centre.y - pin.height / 2f
                    callback.onDragPositionChanged(pin, pin.x.toInt(), pin.y.toInt())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pin = held
                held = null
                when {
                    pin != null && moved -> callback.onDragReleased(pin, pin.x.toInt(), pin.y.toInt())
                    pin != null -> callback.onIndicatorClick(pin)
                    !moved -> callback.onOutsideClick()
                }
            }
        }
    }

    private fun pinAt(x: Float, y: Float): View? =
        (spectrum.childCount - 1 downTo 0).map(spectrum::getChildAt).firstOrNull {
            callback.containsIndicator(it) && x >= it.x && x < it.x + it.width && y >= it.y && y < it.y + it.height
        }
}
