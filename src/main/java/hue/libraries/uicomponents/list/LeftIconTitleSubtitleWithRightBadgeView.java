/*
 * Adds a right-hand badge to the left icon, title and subtitle row by swapping in a badge layout
 * and implementing BadgeHolder. Badge calls go to BadgeHolder's helper with this view. The badge
 * is fetched by id through a findCachedView override with its own cache map, and the inherited
 * icon, title and subtitle getters dispatch to that override too.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.BadgeView;
import hue.libraries.uicomponents.R;

import java.util.HashMap;

public final class LeftIconTitleSubtitleWithRightBadgeView extends LeftIconTitleSubtitleView implements BadgeHolder {
    private HashMap viewCache;
    @Override
    public void initBadge() {
        BadgeHolder.BadgeHelper.initBadge(this);
    }

    @Override
    public BadgeView getBadgeView() {
        BadgeView badgeView = (BadgeView) findCachedView(R.id.list_item_badge_right);
        return badgeView;
    }

    @Override
    public void setBadge(CharSequence text) {
        BadgeHolder.BadgeHelper.setBadge(this, text);
    }

    // Looks up a child view by id, caching the result per id.
    @Override
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Every constructor ends in the parent's four-argument constructor with the badge layout, so
     * callers cannot pick another layout.
     */
    public LeftIconTitleSubtitleWithRightBadgeView(Context context) {
        this(context, null, 0);
    }

    public LeftIconTitleSubtitleWithRightBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconTitleSubtitleWithRightBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.list_item_left_icon_title_subtitle_badge);
    }
}
