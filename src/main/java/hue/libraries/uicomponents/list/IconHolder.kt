package hue.libraries.uicomponents.list

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A row with one icon of its own (not a left or right one).
 */
interface IconHolder {
    val iconView: ImageView

    fun setIconDrawable(drawable: Drawable?) = IconHelper.setIconDrawable(this, drawable)

    object IconHelper {
        @JvmStatic
        fun setIconDrawable(view: IconHolder, drawable: Drawable?) {
            view.iconView.setImageDrawable(drawable)
        }
    }
}
