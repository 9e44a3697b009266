/*
 * Adds an info icon on the right to LeftIconTitleView by giving the parent the info-icon layout.
 * The left icon and title come from the parent; getInfoIcon is the only new accessor. Lookups go
 * through this class's own findCachedView override and its per-instance map.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InfoIconLeftIconTitleView extends LeftIconTitleView implements LeftIconAware, InfoIconAware, TitleAware {
    private HashMap _$_findViewCache;

    public InfoIconLeftIconTitleView(Context context) {
        // Mask 6 defaults both attributeSet and defStyleAttr.
        this(context, null, 0, 6, null);
    }

    public InfoIconLeftIconTitleView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults defStyleAttr only.
        this(context, attributeSet, 0, 4, null);
    }

    public InfoIconLeftIconTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // All constructors funnel here, so this layout is always the one inflated.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_info_icon);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public InfoIconLeftIconTitleView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public ImageView getInfoIcon() {
        // Throws ClassCastException if list_item_icon_right is not an ImageView.
        return (ImageView) findCachedView(R.id.list_item_icon_right);
    }

    // Looks a view up once by id and caches it.
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null lookup is cached but still treated as a miss, so an absent id is searched for on
        // every call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
