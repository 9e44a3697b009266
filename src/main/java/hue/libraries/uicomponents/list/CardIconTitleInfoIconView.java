/*
 * A list row inflated from the card icon-title-infoicon layout through BaseListItemView, exposing
 * its scene thumbnail and scene name to the LeftIconAware and TitleAware helpers. Each setter
 * hands this view to a shared helper, and the getters resolve children through findCachedView, so
 * a child that is found is searched for in the hierarchy only once.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CardIconTitleInfoIconView extends BaseListItemView implements LeftIconAware, TitleAware {
    /**
     * Id-to-view map, created lazily on the first lookup and keyed by boxed Integer ids; it lives
     * as long as this view.
     */
    private HashMap _$_findViewCache;

    public CardIconTitleInfoIconView(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public CardIconTitleInfoIconView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public CardIconTitleInfoIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The layout id is fixed here, so every constructor path inflates the same card layout.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_card_icon_title_infoicon);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public CardIconTitleInfoIconView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public ImageView getLeftIconView() {
        // The cast throws ClassCastException if the layout puts a non-ImageView at
        // scene_thumbnail.
        return (ImageView) findCachedView(R.id.scene_thumbnail);
    }

    @Override
    public FormatTextView getTitleView() {
        return (FormatTextView) findCachedView(R.id.scene_name);
    }

    @Override
    public void setLeftIcon(int resId) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, resId);
    }

    public void setLeftIconDrawable(Drawable drawable) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, drawable);
    }

    @Override
    public void setTitle(int resId) {
        TitleAware.TitleHelper.setTitle(this, resId);
    }

    @Override
    public void setTitleAppearance(int resId) {
        TitleAware.TitleHelper.setTitleAppearance(this, resId);
    }

    @Override
    public void setTitle(String title) {
        TitleAware.TitleHelper.setTitle(this, title);
    }

    // Looks a view up once by id and caches it.
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A stored null counts as a miss, so an id absent from the layout is searched for again on
        // every call and null is returned each time.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
