package hue.libraries.uicomponents.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.philips.lighting.hue2.R

/**
 * Base of the list rows: inflates the row's layout into itself and takes the row's background
 * (a row type may give its own through [itemBackgroundRes]); a row with a title shows the one its
 * layout gives (listItemTitle).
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
        values.getString(R.styleable.BaseListItemView_listItemTitle)?.let { (this as? TitleAware)?.setTitle(it) }
        values.recycle()
    }
}
