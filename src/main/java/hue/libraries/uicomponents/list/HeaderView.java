/*
 * A header row that reuses TitleView's title handling and reports a fixed header background colour
 * through ItemBackgroundAware. Unlike most of its siblings it lets the caller choose the layout,
 * which defaults to list_item_title_header when none is passed. Child lookups go through its own
 * findCachedView override with a per-instance cache.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HeaderView extends TitleView implements ItemBackgroundAware {
    private HashMap _$_findViewCache;

    public HeaderView(Context context) {
        // Mask 14 is 2 | 4 | 8: null attributeSet, defStyleAttr 0 and the default header layout.
        this(context, null, 0, 0, 14, null);
    }

    public HeaderView(Context context, AttributeSet attributeSet) {
        // Mask 12 is 4 | 8, keeping attributeSet and defaulting defStyleAttr and layoutId.
        this(context, attributeSet, 0, 0, 12, null);
    }

    public HeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Mask 8 defaults only layoutId, to list_item_title_header.
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public HeaderView(Context context, AttributeSet attributeSet, int defStyleAttr, int layoutId) {
        // On this path the given layoutId is used as is; no default is substituted.
        super(context, attributeSet, defStyleAttr, layoutId);
    }

    // Bits 2, 4 and 8 of mask select the defaults for attributeSet, defStyleAttr and layoutId.
    public HeaderView(Context context, AttributeSet attributeSet, int defStyleAttr, int layoutId, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? R.layout.list_item_title_header : layoutId);
    }

    @Override
    public int getItemBackgroundRes() {
        // Returns a colour resource id, not a resolved colour value.
        return R.color.list_item_header_background_color;
    }

    // Looks a view up once by id and caches it.
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null result is stored but treated as a miss next time, so missing ids are looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
