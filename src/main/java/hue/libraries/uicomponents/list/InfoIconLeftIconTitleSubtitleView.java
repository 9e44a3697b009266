/*
 * Adds a right-hand info icon to LeftIconTitleSubtitleView by passing the parent a layout that
 * contains list_item_icon_right. Left icon, title and subtitle handling come from the parent; this
 * class adds only getInfoIcon for InfoIconAware. Because findCachedView is overridden, any call to
 * it on this object, including calls from inherited code, uses this instance's cache.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InfoIconLeftIconTitleSubtitleView extends LeftIconTitleSubtitleView implements LeftIconAware, TitleAware, SubtitleAware, InfoIconAware {
    private HashMap _$_findViewCache;

    public InfoIconLeftIconTitleSubtitleView(Context context) {
        // Mask 6 gives a null attributeSet and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public InfoIconLeftIconTitleSubtitleView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet and defaults defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public InfoIconLeftIconTitleSubtitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The info-icon layout is chosen here, so all four constructors end up inflating it.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_subtitle_infoicon);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public InfoIconLeftIconTitleSubtitleView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public ImageView getInfoIcon() {
        // The same id is exposed as a right icon in LeftIconTitleRightIcon; here it serves as the
        // info icon.
        return (ImageView) findCachedView(R.id.list_item_icon_right);
    }

    // Looks a view up once by id and caches it.
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // Missing ids are stored as null and searched for again on each call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
