package hue.libraries.uicomponents.spectrum.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import hue.libraries.uicomponents.R

/**
 * A pin on the colour spectrum: a disc whose centre marks the point its lights take. It stands
 * for lights that only dim (white); [IndicatorColorView] shows their colour. Positions are handed
 * around relative to the spectrum's size (0..1).
 */
open class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var identifier: String = ""

    val stateObserver = Observer<IndicatorState> { state ->
        identifier = state.identifier
        findViewById<ImageView>(R.id.indicator_color).setColorFilter(colorOf(state))
        val scale = if (state.isSelected) SELECTED_SCALE else 1f
        animate().scaleX(scale).scaleY(scale).start()
    }

    private val size: Int get() = resources.getDimensionPixelSize(R.dimen.cp_indicator_size)

    protected open fun colorOf(state: IndicatorState): Int = Color.WHITE

    /** The spectrum point of this pin (relative) when its top left stands at (x, y). */
    fun toRelativePosition(x: Int, y: Int, width: Int, height: Int) =
        PointF((x + size / 2f) / width, (y + size / 2f) / height)

    /** Puts the pin's centre on the point (relative x, y) of a spectrum of that size. */
    fun updatePosition(x: Float, y: Float, width: Int, height: Int, animate: Boolean) {
        val left = x * width - size / 2f
        val top = y * height - size / 2f
        if (animate) {
            animate().x(left).y(top).start()
        } else {
            this.x = left
            this.y = top
        }
    }

    fun updateLocation(x: Float, y: Float, width: Int, height: Int, state: IndicatorState?) {
        updatePosition(x, y, width, height, false)
        state?.let(stateObserver::onChanged)
    }

    /** Back to its plain size, not held. */
    fun release() {
        animate().scaleX(1f).scaleY(1f).start()
    }

    /** A ring marks the pin whose lights are shown around it (its cluster). */
    fun setCluster(isCluster: Boolean) {
        findViewById<View>(R.id.indicator_border).visibility = if (isCluster) View.VISIBLE else View.GONE
    }

    private companion object {
        const val SELECTED_SCALE = 1.25f
    }
}

/** A pin of lights that take colours: the disc shows their colour. */
class IndicatorColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    IndicatorView(context, attrs) {

    override fun colorOf(state: IndicatorState): Int = state.color
}
