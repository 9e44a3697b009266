/*
 * Builds a list row with a centre icon and a title on top of BaseListItemView, implementing
 * IconHolder and TitleAware. The TitleAware setters reach the child with id list_item_right_title,
 * not list_item_title as in the other rows here, so titles set through them land on the right-hand
 * text. Child views are resolved through findCachedView, which stores each id's result in a lazily
 * created map. The icon setter hands this view to IconHolder's helper.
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

public final class LeftTitleCenterIconRightTitleView extends BaseListItemView implements IconHolder, TitleAware {
    private HashMap viewCache;
    @Override
    public ImageView getIconView() {
        ImageView iv = (ImageView) findCachedView(R.id.list_item_icon_center);
        return iv;
    }

    /**
     * Takes a Drawable directly; this class offers no resource-id overload.
     */
    @Override
    public void setIconDrawable(Drawable iconDrawable) {
        IconHolder.IconHelper.setIconDrawable(this, iconDrawable);
    }

    @Override
    public FormatTextView getTitleView() {
        FormatTextView iv = (FormatTextView) findCachedView(R.id.list_item_right_title);
        return iv;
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
        // A stored null counts as a miss, so an id absent from the layout is searched for again on
        // each call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public LeftTitleCenterIconRightTitleView(Context context) {
        this(context, null, 0, R.layout.list_item_left_title_center_icon_right_title);
    }

    public LeftTitleCenterIconRightTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_left_title_center_icon_right_title);
    }

    public LeftTitleCenterIconRightTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_left_title_center_icon_right_title);
    }

    /**
     * Only this constructor accepts a layout; since the class is final, callers who want another
     * layout must call it directly.
     */
    public LeftTitleCenterIconRightTitleView(Context context, AttributeSet attrs, int defStyleAttr,
                                             int layoutId) {
        super(context, attrs, defStyleAttr, layoutId);
    }
}
