/*
 * A list row with a left icon, a title, a subtitle and a checkbox on the right, inflated from the
 * checkbox layout through BaseListItemView. It exposes its children to the LeftIconAware,
 * TitleAware, SubtitleAware and ViewWithCheckBox helpers; each setter passes this view to the
 * matching helper, and the getters resolve ids through the cached lookup. Unlike the card variant,
 * it keeps its background and leaves the subtitle's alpha unchanged.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LeftIconTitleSubtitleCheckboxView extends BaseListItemView implements LeftIconAware, TitleAware, SubtitleAware, ViewWithCheckBox {
    /**
     * Lazily created id-to-view cache, never cleared during the view's life.
     */
    private HashMap _$_findViewCache;

    public LeftIconTitleSubtitleCheckboxView(Context context) {
        // Mask 6 gives a null attributeSet and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public LeftIconTitleSubtitleCheckboxView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only defStyleAttr.
        this(context, attributeSet, 0, 4, null);
    }

    public LeftIconTitleSubtitleCheckboxView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Every constructor ends here, so the checkbox layout is always inflated.
        super(context, attributeSet, defStyleAttr, R.layout.list_item_left_icon_title_subtitle_checkbox);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public LeftIconTitleSubtitleCheckboxView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public CheckBox getCheckBox() {
        // Cast to AppCompatCheckBox and returned as CheckBox, so a plain CheckBox at
        // right_checkbox would fail the cast.
        return (AppCompatCheckBox) findCachedView(R.id.right_checkbox);
    }

    @Override
    public ImageView getLeftIconView() {
        // Uses the same cell_icon, list_item_title and list_item_subtitle ids as the card variant,
        // so both layouts must define them.
        return (ImageView) findCachedView(R.id.cell_icon);
    }

    @Override
    public FormatTextView getSubTitleView() {
        return (FormatTextView) findCachedView(R.id.list_item_subtitle);
    }

    @Override
    public FormatTextView getTitleView() {
        return (FormatTextView) findCachedView(R.id.list_item_title);
    }

    @Override
    public void setChecked(boolean checked) {
        // Checked state goes through ViewWithCheckBoxHelper, which receives this view and can
        // reach the box through getCheckBox.
        ViewWithCheckBox.ViewWithCheckBoxHelper.setChecked(this, checked);
    }

    @Override
    public void setLeftIcon(int resId) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, resId);
    }

    public void setLeftIconDrawable(Drawable drawable) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, drawable);
    }

    @Override
    public void setSubTitle(String subtitle) {
        // setSubTitle (String) and setSubtitle (int) differ only in capitalisation; both route to
        // SubtitleHelper.setSubtitle.
        SubtitleAware.SubtitleHelper.setSubtitle(this, subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, resId);
    }

    @Override
    public void setSubtitleAppearance(int resId) {
        // Applies a text appearance resource to the subtitle through the helper, independent of
        // any text already set.
        SubtitleAware.SubtitleHelper.setSubtitleAppearance(this, resId);
    }

    @Override
    public void setTitle(int resId) {
        // The int overload passes a resource id and the String overload passes text, both to
        // TitleHelper.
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
        if (view == null) {
            // An id that is not found is stored as null and searched for again on each call.
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
