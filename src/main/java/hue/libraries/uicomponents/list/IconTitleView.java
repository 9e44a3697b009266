/*
 * A list row with a group icon and a group name, inflated from list_item_icon_title through
 * BaseListItemView. It takes part in IconHolder and TitleAware: their helpers receive this view
 * and can reach the image and text children through getIconView and getTitleView, which resolve
 * ids through the cached lookup. The background it reports is a drawable resource rather than a
 * plain colour.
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

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IconTitleView extends BaseListItemView implements IconHolder, TitleAware {
    /**
     * Lazily created id-to-view map, filled by findCachedView and never cleared.
     */
    private HashMap _$_findViewCache;

    public IconTitleView(Context context) {
        // Mask 6 defaults both attributeSet (null) and defStyleAttr (0).
        this(context, null, 0, 6, null);
    }

    public IconTitleView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public IconTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, R.layout.list_item_icon_title);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public IconTitleView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public int getItemBackgroundRes() {
        // A drawable resource id, unlike HeaderView, which returns a colour resource.
        return R.drawable.background_list_item_group_icon;
    }

    @Override
    public ImageView getIconView() {
        // The cast fails with ClassCastException if list_item_group_icon is not an ImageView.
        return (ImageView) findCachedView(R.id.list_item_group_icon);
    }

    @Override
    public FormatTextView getTitleView() {
        return (FormatTextView) findCachedView(R.id.list_item_group_name);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        IconHolder.IconHelper.setIconDrawable(this, drawable);
    }

    @Override
    public void setTitle(int resId) {
        // The int and String overloads of setTitle both route to TitleHelper, which decides how to
        // apply a resource id versus literal text.
        TitleAware.TitleHelper.setTitle(this, resId);
    }

    @Override
    public void setTitleAppearance(int resId) {
        TitleAware.TitleHelper.setTitleAppearance(this, resId);
    }

    @Override
    public void setTitle(String title) {
        TitleAware.TitleHelper.setTitle(this, title);
    }

    // Looks a view up once by id and caches it.
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null from findViewById is cached too, but the null check treats it as a miss, so the
        // search repeats on later calls.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
