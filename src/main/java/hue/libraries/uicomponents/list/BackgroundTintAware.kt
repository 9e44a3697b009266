package hue.libraries.uicomponents.list

import android.content.res.ColorStateList
import android.view.View

/**
 * A card whose coloured background takes a tint; a null tint shows the background's own colour.
 */
interface BackgroundTintAware {
    val coloredBackground: View

    fun setBackGroundColorTint(backgroundTintColor: Int?) =
        BackgroundTintHelper.setBackGroundColorTint(this, backgroundTintColor)

    object BackgroundTintHelper {
        @JvmStatic
        fun setBackGroundColorTint(view: BackgroundTintAware, color: Int?) {
            setBackgroundTint(view, color)
        }

        @JvmStatic
        fun setBackgroundTint(view: BackgroundTintAware, color: Int?) {
            view.coloredBackground.backgroundTintList = color?.let { ColorStateList.valueOf(it) }
        }
    }
}
