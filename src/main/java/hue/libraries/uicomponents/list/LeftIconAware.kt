/*
 * Sets a row's left icon from a resource id or a drawable, through static helper overloads that
 * the interface defaults delegate to.
 */
package hue.libraries.uicomponents.list

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A row with an icon on its left.
 */
interface LeftIconAware {
    val leftIconView: ImageView

    fun setLeftIcon(res: Int) = LeftIconHelper.setLeftIcon(this, res)

    fun setLeftIconDrawable(drawable: Drawable) = LeftIconHelper.setLeftIcon(this, drawable)

    object LeftIconHelper {
        @JvmStatic
        fun setLeftIcon(view: LeftIconAware, res: Int) {
            view.leftIconView.setImageResource(res)
        }

        @JvmStatic
        fun setLeftIcon(view: LeftIconAware, drawable: Drawable?) {
            // Null is accepted here and clears the icon.
            view.leftIconView.setImageDrawable(drawable)
        }
    }
}
