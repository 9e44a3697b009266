/*
 * Sorts the touches of a pin group. A press on a visible pin holds it, moving beyond the touch
 * slop drags its centre along the clamped finger point, and release decides between a click, a
 * drop out of the cluster or an animated return home. While no pin is held, events go to the
 * GestureDetector, whose GestureDetectorListener turns horizontal flings into page changes. held,
 * start, home and moved carry the gesture's state between calls.
 */
package hue.libraries.uicomponents.spectrum.indicator

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.hypot

/**
 * The touches of a pin cluster: a pin is held, dragged (kept on the cluster's circle) and let go
 * out of the cluster or back into its place; a touch that does not move is a click on a pin, on
 * the cluster or outside it. Swipes go to the page detector.
 */
class GestureDispatcher(
    private val host: ViewGroup,
    private val listener: GestureListener,
    private val detector: GestureDetector
) {

    interface GestureListener {
        fun acceptsDrop(view: IndicatorView): Boolean
        fun onSlotSelected(slot: Int): Int = slot
        fun onPinOutOfCluster(movedView: IndicatorView)
        fun onPinClicked(clickedView: IndicatorView)
        fun onOutsideClick()
        fun onInsideClick()
        fun clampToCircle(x: Float, y: Float): PointF
        fun isOutsideRadius(x: Float, y: Float): Boolean
        fun isPaged(): Boolean
        fun onPinReleased()
        fun onPinCaptured(capturedView: IndicatorView)
        fun onNextPageRequested()
    }

    private val touchSlop = ViewConfiguration.get(host.context).scaledTouchSlop
    private var held: IndicatorView? = null
    private val start = PointF()
    private val home = PointF()
    /**
     * Sticky until the next ACTION_DOWN: coming back to the start point still ends as a drag.
     */
    private var moved = false

    fun handle(event: MotionEvent) {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                start.set(x, y)
                moved = false
                held = pinAt(x, y)?.also {
                    home.set(it.x, it.y)
                    listener.onPinCaptured(it)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                moved = moved || hypot(x - start.x, y - start.y) > touchSlop
                held?.takeIf { moved }?.let {
                    // The centre goes to the clamped finger point: for a pin 40 wide and a point
                    // (100, 100), its left becomes 80.
                    val point = listener.clampToCircle(x, y)
                    it.x = point.x - it.width / 2f
                    it.y = point.y - it.height / 2f
                }
            }
            MotionEvent.ACTION_UP -> release(x, y)
            MotionEvent.ACTION_CANCEL -> held?.let { putBack(it) }
        }
        // Checked after the switch: the UP or CANCEL that lets a pin go also reaches the detector,
        // but the DOWN that takes one does not.
        if (held == null) {
            detector.onTouchEvent(event)
        }
    }

    private fun release(x: Float, y: Float) {
        val pin = held
        held = null
        // First match wins. Without a pin, a drag does nothing and a tap is an outside click, a
        // page request or an inside click. A tapped pin gets onPinClicked and stays put, without
        // onPinReleased.
        when {
            pin == null && moved -> Unit
            pin == null && listener.isOutsideRadius(x, y) -> listener.onOutsideClick()
            pin == null && listener.isPaged() -> listener.onNextPageRequested()
            pin == null -> listener.onInsideClick()
            !moved -> listener.onPinClicked(pin)
            listener.isOutsideRadius(x, y) && listener.acceptsDrop(pin) -> listener.onPinOutOfCluster(pin)
            else -> putBack(pin)
        }
    }

    /**
     * Clears held itself since CANCEL skips release.
     */
    private fun putBack(pin: IndicatorView) {
        held = null
        pin.animate().x(home.x).y(home.y).start()
        listener.onPinReleased()
    }

    /**
     * Last child first, so the pin drawn on top wins; the right and bottom edges fall outside.
     */
    private fun pinAt(x: Float, y: Float): IndicatorView? =
        (host.childCount - 1 downTo 0).map(host::getChildAt).filterIsInstance<IndicatorView>().firstOrNull {
            it.visibility == ViewGroup.VISIBLE && x >= it.x && x < it.x + it.width && y >= it.y && y < it.y + it.height
        }
}

/** Swipes and taps of a paged group of pins, told to its page callback. */
class GestureDetectorListener(private val callback: PageSwipeCallback) : GestureDetector.SimpleOnGestureListener() {

    interface PageSwipeCallback {
        fun previousPage() {}
        fun nextPage() {}
        fun onSwipeLeft() = nextPage()
        fun onSwipeRight() = previousPage()
        fun onTap() {}
    }

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        callback.onTap()
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Vertical or exactly diagonal flings are not swipes: velocities (-900, 300) give
        // onSwipeLeft, by default nextPage.
        if (abs(velocityX) <= abs(velocityY)) {
            return false
        }
        if (velocityX < 0) callback.onSwipeLeft() else callback.onSwipeRight()
        return true
    }
}
