/*
 * Builds a list row with a left icon, a title and a subtitle on top of BaseListItemView, using a
 * layout chosen at construction. Each getter fetches its child by id through findCachedView, which
 * keeps found views in a per-instance map. Each setter hands this view to a static helper nested
 * in the matching interface (LeftIconAware, TitleAware, SubtitleAware). The shorter constructors
 * all funnel into the four-argument one with the default layout, so subclasses can reuse the
 * getters and setters against another layout by passing its id.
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

public class LeftIconTitleSubtitleView extends BaseListItemView implements LeftIconAware, TitleAware, SubtitleAware, LayoutHolder {
    /**
     * Raw map from boxed view id to the child found for it; it stays null until the first lookup.
     */
    private HashMap viewCache;

    public void inflateLayout(Context context, int layoutId) {
        LayoutHolder.LayoutHelper.inflateLayout(this, context, layoutId);
    }

    @Override
    public ImageView getLeftIconView() {
        ImageView itemImage = (ImageView) findCachedView(R.id.list_item_icon_left);
        return itemImage;
    }

    @Override
    public void setLeftIcon(int iconRes) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, iconRes);
    }

    public void setLeftIconDrawable(Drawable leftIcon) {
        // Not an override: this uses the helper's Drawable overload rather than a resource id.
        LeftIconAware.LeftIconHelper.setLeftIcon(this, leftIcon);
    }

    @Override
    public FormatTextView getSubTitleView() {
        FormatTextView subTitleView = (FormatTextView) findCachedView(R.id.list_item_subtitle);
        return subTitleView;
    }

    @Override
    public void setSubTitle(String subTitle) {
        // setSubTitle takes literal text, while setSubtitle below takes a string resource id.
        SubtitleAware.SubtitleHelper.setSubTitle(this, subTitle);
    }

    @Override
    public void setSubtitle(int subTitleRes) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, subTitleRes);
    }

    @Override
    public void setSubtitleAppearance(int subTextAppearance) {
        SubtitleAware.SubtitleHelper.setSubtitleAppearance(this, subTextAppearance);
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
        // The map is created lazily, on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // A stored null also counts as a miss, so an id missing from the layout is searched for
        // again on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public LeftIconTitleSubtitleView(Context context) {
        // Passes null attributes and style 0 along with the default layout.
        this(context, null, 0, R.layout.list_item_left_icon_title_subtitle);
    }

    public LeftIconTitleSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_left_icon_title_subtitle);
    }

    public LeftIconTitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_left_icon_title_subtitle);
    }

    public LeftIconTitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        // The layout id is passed up unchanged; the ids looked up above must exist in it for the
        // getters to return views.
        super(context, attrs, defStyleAttr, layoutId);
    }
}
