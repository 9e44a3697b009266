/*
 * A row with a left icon, a title, a subtitle and an image on the right, built on
 * LeftIconTitleSubtitleView but inflating the right-icon layout. Left icon, title and subtitle
 * handling come from the parent, and the right image is set through RightIconAware's helper, which
 * receives this view. Lookups use this class's findCachedView override and its own map.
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

public final class LeftIconTitleSubtitleRightIcon extends LeftIconTitleSubtitleView implements LeftIconAware, TitleAware, SubtitleAware, RightIconAware {
    /**
     * Map from view id to view, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    public LeftIconTitleSubtitleRightIcon(Context context) {
        // Mask 6: attributeSet null, defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public LeftIconTitleSubtitleRightIcon(Context context, AttributeSet attributeSet) {
        // Mask 4: attributeSet kept, defStyleAttr 0.
        this(context, attributeSet, 0, 4, null);
    }

    public LeftIconTitleSubtitleRightIcon(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The right-icon layout replaces the parent's default and is the same for every
        // constructor.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_subtitle_righticon);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public LeftIconTitleSubtitleRightIcon(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public ImageView getRightIconView() {
        // The cast fails with ClassCastException if list_item_icon_right is not an ImageView.
        return (ImageView) findCachedView(R.id.list_item_icon_right);
    }

    @Override
    public void setRightIconDrawable(Drawable drawable) {
        // RightIconHelper receives this view and the drawable and applies the image.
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
            // A null lookup result is stored but treated as a miss, so an absent id is searched
            // for on every call.
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
