/*
 * Builds a list row with a title and a subtitle on top of BaseListItemView. Text setters pass this
 * view to static helpers nested in TitleAware and SubtitleAware. The getters fetch list_item_title
 * and list_item_subtitle through findCachedView, which keeps each found view in a map created on
 * first use. The short constructors supply null attributes, style 0 and the title/subtitle layout,
 * and the four-argument one lets subclasses substitute a layout that holds the same ids.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public class TitleSubtitleView extends BaseListItemView implements TitleAware, SubtitleAware {
    private HashMap viewCache;
    @Override
    public FormatTextView getSubTitleView() {
        FormatTextView subTitleView = (FormatTextView) findCachedView(R.id.list_item_subtitle);
        return subTitleView;
    }

    @Override
    public void setSubTitle(String subTitle) {
        SubtitleAware.SubtitleHelper.setSubTitle(this, subTitle);
    }

    @Override
    public void setSubtitle(int subTitleRes) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, subTitleRes);
    }

    @Override
    public void setSubtitleAppearance(int subTextAppearance) {
        SubtitleAware.SubtitleHelper.setSubtitleAppearance(this, subTextAppearance);
    }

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
        // Because the map is created lazily, a row whose children are never queried allocates no
        // map.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // Missing ids are cached as null and are therefore looked up again next time.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public TitleSubtitleView(Context context) {
        this(context, null, 0, R.layout.list_item_title_subtitle);
    }

    public TitleSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, R.layout.list_item_title_subtitle);
    }

    public TitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.list_item_title_subtitle);
    }

    public TitleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr, layoutId);
    }
}
