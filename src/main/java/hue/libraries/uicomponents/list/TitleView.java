/*
 * Builds a list row that shows only a title, on top of BaseListItemView and implementing
 * TitleAware. The title setters pass this view to TitleAware's static helper, and getTitleView
 * fetches list_item_title through findCachedView, which keeps each found view in a lazily created
 * map. The constructors chain to the four-argument one and default to the title-only layout.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public class TitleView extends BaseListItemView implements TitleAware {
    private HashMap viewCache;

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
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // Example: the first call for list_item_title misses the empty map, calls findViewById and
        // stores the view. A second call returns the stored view without searching. A null result
        // is stored too, but it still counts as a miss.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public TitleView(Context context) {
        this(context, null, 0, R.layout.list_item_title);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_title);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_title);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr, layoutId);
    }
}
