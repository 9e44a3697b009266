package hue.libraries.uicomponents.spectrum

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Holds a colour spectrum and drags its pins: a touch that starts on the spectrum and that none of
 * the views inside takes goes to the drag helper. Its views follow their models while it is
 * attached to a window (it is their lifecycle owner), and let go of them with the screen that
 * holds it.
 */
open class SpectrumContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        })
    }

    private lateinit var spectrumView: ViewGroup
    lateinit var dragHelper: DragCallbacks
        private set
    private var dragging = false

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun attachSpectrumView(spectrum: View, callback: DragCallbacks.DragCallback) {
        spectrumView = spectrum as ViewGroup
        dragHelper = DragCallbacks(spectrumView, callback)
    }

    /** Draws the pins again where they stand now. */
    fun updateIndicators() {
        spectrumView.invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bounds = Rect(0, 0, spectrumView.width, spectrumView.height)
        offsetDescendantRectToMyCoords(spectrumView, bounds)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            dragging = bounds.contains(event.x.toInt(), event.y.toInt())
        }
        if (!dragging) {
            return super.onTouchEvent(event)
        }
        val inSpectrum = MotionEvent.obtain(event)
        inSpectrum.offsetLocation(-bounds.left.toFloat(), -bounds.top.toFloat())
        dragHelper.handle(inSpectrum)
        inSpectrum.recycle()
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onDetachedFromWindow()
    }
}
