/*
 * Sets a row's subtitle text, style and colour; each interface default delegates to a static
 * helper so Java rows share the code, and every text path goes through the FormatTextView's
 * setFormattedText.
 */
package hue.libraries.uicomponents.list

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import hue.libraries.uicomponents.text.FormatTextView

/**
 * A row with a subtitle; a null subtitle shows none.
 */
interface SubtitleAware {
    val subTitleView: FormatTextView

    fun setSubTitle(subTitle: String?) = SubtitleHelper.setSubTitle(this, subTitle)

    fun setSubtitle(res: Int) = SubtitleHelper.setSubtitle(this, res)

    fun setSubtitleAppearance(style: Int) = SubtitleHelper.setSubtitleAppearance(this, style)

    fun setSubtitleColor(context: Context, colorRes: Int) = SubtitleHelper.setSubtitleColor(this, context, colorRes)

    object SubtitleHelper {
        @JvmStatic
        fun setSubTitle(view: SubtitleAware, subTitle: String?) {
            // Null becomes an empty string, so clearing the subtitle leaves the view empty rather
            // than passing null on.
            view.subTitleView.setFormattedText(subTitle.orEmpty())
        }

        // Same as setSubTitle under the other spelling; ListItemAdapter's nullable subtitle
        // resolves to this overload, not the resource-id one.
        @JvmStatic
        fun setSubtitle(view: SubtitleAware, subTitle: String?) {
            setSubTitle(view, subTitle)
        }

        @JvmStatic
        fun setSubtitle(view: SubtitleAware, res: Int) {
            view.subTitleView.setFormattedText(res)
        }

        @JvmStatic
        fun setSubtitleAppearance(view: SubtitleAware, style: Int) {
            TextViewCompat.setTextAppearance(view.subTitleView, style)
        }

        @JvmStatic
        fun setSubtitleColor(view: SubtitleAware, context: Context, colorRes: Int) {
            // colorRes is a colour resource id, resolved against the given context before it is
            // set.
            view.subTitleView.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
