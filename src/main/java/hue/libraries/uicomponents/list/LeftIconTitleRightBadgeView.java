/*
 * A list row with a left icon, a title and a badge on the right, built on
 * LeftIconTitleSubtitleView but inflating the badge layout in its place. Badge updates go through
 * BadgeHolder's helper, which receives this view; getBadgeView supplies the BadgeView child from
 * the cached lookup.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.BadgeView;
import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LeftIconTitleRightBadgeView extends LeftIconTitleSubtitleView implements BadgeHolder {
    /**
     * Id-to-view cache, created on first use by findCachedView.
     */
    private HashMap _$_findViewCache;

    public LeftIconTitleRightBadgeView(Context context) {
        // Mask 6: null attributeSet and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public LeftIconTitleRightBadgeView(Context context, AttributeSet attributeSet) {
        // Mask 4: keeps attributeSet, defStyleAttr becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    public LeftIconTitleRightBadgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The badge layout replaces the parent's default, so every constructor inflates it.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_badge);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public LeftIconTitleRightBadgeView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void clearBadge() {
        // Clearing goes through BadgeHelper with this view as the BadgeHolder, as does setBadge.
        BadgeHolder.BadgeHelper.clearBadge(this);
    }

    @Override
    public BadgeView getBadgeView() {
        // The cast requires a BadgeView at list_item_badge_right; any other type throws
        // ClassCastException.
        return (BadgeView) findCachedView(R.id.list_item_badge_right);
    }

    @Override
    public void setBadge(CharSequence charSequence) {
        // Takes a CharSequence, so styled text passes to the helper unchanged.
        BadgeHolder.BadgeHelper.setBadge(this, charSequence);
    }

    // Looks a view up once by id and caches it.
    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // An id not in the layout yields null, which is stored and treated as a miss on the next
        // call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
