/*
 * A left-icon-title row with an extra image on the right, built on LeftIconTitleView with the
 * right-icon layout. RightIconAware's helper receives this view when a drawable is set and can
 * reach the image through getRightIconView. Child lookups use this class's own findCachedView
 * cache.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LeftIconTitleRightIcon extends LeftIconTitleView implements LeftIconAware, TitleAware, RightIconAware {
    /**
     * Lazily created map from view id to view.
     */
    private HashMap _$_findViewCache;

    public LeftIconTitleRightIcon(Context context) {
        // Mask 6 defaults attributeSet to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);
    }

    public LeftIconTitleRightIcon(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults defStyleAttr only.
        this(context, attributeSet, 0, 4, null);
    }

    public LeftIconTitleRightIcon(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The right-icon layout is fixed here for all constructors.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_righticon);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public LeftIconTitleRightIcon(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public ImageView getRightIconView() {
        // Throws ClassCastException if list_item_icon_right holds something other than an
        // ImageView.
        return (ImageView) findCachedView(R.id.list_item_icon_right);
    }

    @Override
    public void setRightIconDrawable(Drawable drawable) {
        // Only a drawable setter is offered for the right icon; the image is applied by
        // RightIconHelper.
        RightIconAware.RightIconHelper.setRightIconDrawable(this, drawable);
    }

    // Looks a view up once by id and caches it.
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            // A null result is stored, yet the null check treats it as a miss, so an absent id is
            // searched for on every call.
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
