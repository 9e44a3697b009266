package hue.libraries.uicomponents.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.philips.lighting.hue2.R

/**
 * Base of the list rows: inflates the row's layout into itself and takes the row's background
 * (a row type may give its own through [itemBackgroundRes]). A row written in a layout may give
 * its icon, title and subtitle there (listItemIcon, listItemTitle, listItemSubtitle).
 */
abstract class BaseListItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    layoutId: Int
) : FrameLayout(context, attrs, defStyleAttr), ItemBackgroundAware {

    override val itemBackgroundRes: Int
        get() = R.drawable.background_list_item

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        setBackgroundResource(itemBackgroundRes)
        val values = context.obtainStyledAttributes(attrs, R.styleable.BaseListItemView, defStyleAttr, 0)
        values.getDrawable(R.styleable.BaseListItemView_listItemIcon)?.let {
            findViewById<ImageView>(R.id.list_item_icon_left)?.setImageDrawable(it)
        }
        values.getText(R.styleable.BaseListItemView_listItemTitle)?.let {
            findViewById<TextView>(R.id.list_item_title)?.text = it
        }
        values.getText(R.styleable.BaseListItemView_listItemSubtitle)?.let {
            findViewById<TextView>(R.id.list_item_subtitle)?.text = it
        }
        values.recycle()
    }
}
