package hue.libraries.uicomponents.list

import android.widget.ImageView

/**
 * A row with an info icon that the screen wires to its own action.
 */
interface InfoIconAware {
    val infoIcon: ImageView
}
