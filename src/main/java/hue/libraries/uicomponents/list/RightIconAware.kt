/*
 * Sets a row's right icon from a drawable through a static helper the default method delegates to;
 * a null drawable clears the icon.
 */
package hue.libraries.uicomponents.list

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A row with an icon on its right.
 */
interface RightIconAware {
    val rightIconView: ImageView

    fun setRightIconDrawable(drawable: Drawable?) = RightIconHelper.setRightIconDrawable(this, drawable)

    object RightIconHelper {
        @JvmStatic
        fun setRightIconDrawable(view: RightIconAware, drawable: Drawable?) {
            view.rightIconView.setImageDrawable(drawable)
        }
    }
}
