/*
 * Displays a swatch whose background is picked from a SwatchState: the plain background drawable
 * when empty, that drawable tinted with a colour, or a bitmap resource cut to a circle. setState
 * is the single entry point; it swaps the background and then fades a selection border in or out.
 */
package hue.libraries.uicomponents.swatches

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import hue.libraries.uicomponents.R

class Swatch(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

  var index = 0

  init {
    inflate(context, R.layout.swatches_swatch, this)
    // Red circle as a placeholder in the layout editor
    if (isInEditMode) {
      // Only the layout editor reaches this; at runtime the background stays unset until setState
      // is called.
      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFFFF0000.toInt())
      }
    }
  }

  private fun tintedDrawable(@ColorInt color: Int): Drawable {
    val drawable = getEmptyDrawable()
    // SRC mode makes the filter colour replace the drawable's own pixel colours.
    drawable.setColorFilter(color, PorterDuff.Mode.SRC)
    return drawable
  }

  private fun roundedDrawable(drawableRes: Int): Drawable {
    // The resource must be a bitmap, or the cast throws ClassCastException; a missing resource
    // fails on the non-null assertion.
    val scaledDrawable = context.getDrawable(drawableRes)!!.mutate() as BitmapDrawable
    return RoundedBitmapDrawableFactory
        .create(resources, scaledDrawable.bitmap)
        .apply {
          isCircular = true
        }
  }

  private fun getEmptyDrawable() = context.getDrawable(
      R.drawable.swatch_background)!!

  private fun setSelection(selected: Boolean) {
    // The border view stays laid out and only its alpha changes, reaching 1 or 0 within 50 ms.
    findViewById<ImageView>(R.id.colorpicker_last_selected_border)
        .animate()
        .alpha(if (selected) 1f else 0f)
        .setDuration(50)
        .start()
  }

  fun setState(state: SwatchState) {
    val drawable = when (state) {
      is SwatchState.EmptyState    -> getEmptyDrawable()
      is SwatchState.ColorState    -> tintedDrawable(state.color())
      is SwatchState.DrawableState -> roundedDrawable(state.drawableRes())
    }
    background = drawable

    setSelection(state.selection() == SelectionState.Selected)
  }

  companion object
}
