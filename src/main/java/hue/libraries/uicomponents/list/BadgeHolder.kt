/*
 * Shows or hides a row's badge: setting text writes it to the badge and makes the badge visible
 * only when the text is non-empty, while init and clear both pass null, which hides it.
 */
package hue.libraries.uicomponents.list

import android.view.View
import hue.libraries.uicomponents.BadgeView

/**
 * A row with a badge: shown with a text, hidden when cleared or empty.
 */
interface BadgeHolder {
    val badgeView: BadgeView

    fun initBadge() = BadgeHelper.initBadge(this)

    fun setBadge(text: CharSequence?) = BadgeHelper.setBadge(this, text)

    fun clearBadge() = BadgeHelper.clearBadge(this)

    object BadgeHelper {
        @JvmStatic
        fun initBadge(holder: BadgeHolder) {
            clearBadge(holder)
        }

        @JvmStatic
        fun setBadge(holder: BadgeHolder, text: CharSequence?) {
            holder.badgeView.text = text
            // GONE rather than INVISIBLE, so a hidden badge takes no room in the row.
            holder.badgeView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun clearBadge(holder: BadgeHolder) {
            setBadge(holder, null)
        }
    }
}
