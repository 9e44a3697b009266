/*
 * Sets a row's title from a string or a string resource, and its text style; the defaults delegate
 * to static helpers, and both text paths go through the FormatTextView's setFormattedText.
 */
package hue.libraries.uicomponents.list

import androidx.core.widget.TextViewCompat
import hue.libraries.uicomponents.text.FormatTextView

/**
 * A row with a title.
 */
interface TitleAware {
    val titleView: FormatTextView

    fun setTitle(title: String) = TitleHelper.setTitle(this, title)

    fun setTitle(res: Int) = TitleHelper.setTitle(this, res)

    fun setTitleAppearance(style: Int) = TitleHelper.setTitleAppearance(this, style)

    object TitleHelper {
        @JvmStatic
        fun setTitle(view: TitleAware, title: String) {
            view.titleView.setFormattedText(title)
        }

        @JvmStatic
        fun setTitle(view: TitleAware, res: Int) {
            view.titleView.setFormattedText(res)
        }

        @JvmStatic
        fun setTitleAppearance(view: TitleAware, style: Int) {
            // style is a style resource id; applying it can reset a text size or colour set
            // earlier.
            TextViewCompat.setTextAppearance(view.titleView, style)
        }
    }
}
