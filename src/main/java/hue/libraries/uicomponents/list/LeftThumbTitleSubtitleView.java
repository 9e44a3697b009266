/*
 * A left icon, title and subtitle row that only changes the default layout to a thumbnail variant.
 * The inherited getters still look up list_item_icon_left, list_item_title and list_item_subtitle,
 * so that layout must provide those ids for them to return views.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

public class LeftThumbTitleSubtitleView extends LeftIconTitleSubtitleView {
    /**
     * Separate from the parent's private map; because findCachedView is overridden here, the
     * inherited getters read and fill this map.
     */
    private HashMap viewCache;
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

    public LeftThumbTitleSubtitleView(Context context) {
        this(context, null, 0, R.layout.list_item_left_thumb_title_subtitle);
    }

    public LeftThumbTitleSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_left_thumb_title_subtitle);
    }

    public LeftThumbTitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_left_thumb_title_subtitle);
    }

    public LeftThumbTitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int layoutId) {
        super(context, attrs, defStyleAttr, layoutId);
    }
}
