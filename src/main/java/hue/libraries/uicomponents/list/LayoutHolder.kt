package hue.libraries.uicomponents.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A row that can inflate a layout of its caller's choosing into itself.
 */
interface LayoutHolder {
    object LayoutHelper {
        @JvmStatic
        fun inflateLayout(holder: LayoutHolder, context: Context, layoutId: Int) {
            LayoutInflater.from(context).inflate(layoutId, holder as ViewGroup, true)
        }
    }
}
