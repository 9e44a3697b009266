/*
 * Builds a list row with a left icon and a title on top of BaseListItemView. Icon and title
 * setters pass this view to static helpers nested in LeftIconAware and TitleAware. The getters
 * resolve their children through findCachedView, which keeps each id's view in a lazily created
 * map. The short constructors fill in null attributes, style 0 and the left-icon/title layout
 * before reaching the four-argument constructor, which callers or subclasses can use to supply a
 * different layout holding the same ids.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public class LeftIconTitleView extends BaseListItemView implements TitleAware, LeftIconAware {
    private HashMap viewCache;
    @Override
    public ImageView getLeftIconView() {
        ImageView itemImage = (ImageView) findCachedView(R.id.list_item_icon_left);
        return itemImage;
    }

    @Override
    public void setLeftIcon(int iconRes) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, iconRes);
    }

    /**
     * Drawable overload for icons not backed by a resource; it is not part of the LeftIconAware
     * overrides.
     */
    public void setLeftIconDrawable(Drawable leftIcon) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, leftIcon);
    }

    @Override
    public FormatTextView getTitleView() {
        FormatTextView titleView = (FormatTextView) findCachedView(R.id.list_item_title);
        return titleView;
    }

    @Override
    public void setTitle(String title) {
        TitleAware.TitleHelper.setTitle(this, title);
    }

    @Override
    public void setTitle(int titleRes) {
        TitleAware.TitleHelper.setTitle(this, titleRes);
    }

    @Override
    public void setTitleAppearance(int titleAppearance) {
        TitleAware.TitleHelper.setTitleAppearance(this, titleAppearance);
    }

    // Looks up a child view by id, caching the result per id.
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // Ids whose lookup returned null are stored as null, so they are searched for again on the
        // next call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public LeftIconTitleView(Context context) {
        this(context, null, 0, R.layout.list_item_left_icon_title);
    }

    public LeftIconTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_left_icon_title);
    }

    public LeftIconTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_left_icon_title);
    }

    public LeftIconTitleView(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr, layoutId);
    }
}
