/*
 * A card-style list item that inflates the card left-icon/title/subtitle layout, removes the
 * view's own background so the card_bg child draws the card, and dims the subtitle. Setting a
 * background tint first recolours the title, subtitle and icon to a contrast colour, then lets the
 * tint helper handle the background. Every click listener is wrapped so that each click plays the
 * shake animation on the whole card before the caller's listener runs, with the card passed as the
 * clicked view.
 */
package hue.libraries.uicomponents.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.text.FormatTextView;

import com.philips.lighting.hue2.util.ColorUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class LeftIconTitleSubtitleCardView extends BaseListItemView implements LeftIconAware, TitleAware, SubtitleAware, BackgroundTintAware {
    /**
     * Id-to-view map, created lazily by findCachedView.
     */
    private HashMap _$_findViewCache;

    public LeftIconTitleSubtitleCardView(Context context) {
        // Mask 6 defaults attributeSet to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);
    }

    public LeftIconTitleSubtitleCardView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet and defaults defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public LeftIconTitleSubtitleCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, R.layout.list_item_card_left_icon_title_subtitle);
        // Runs after the parent constructor, so any background that constructor applied is dropped
        // and only the card_bg child shows the card.
        setBackground(null);
        // Alpha 0.57 dims the subtitle against the title; applyColorTint later changes its colour
        // but leaves this alpha in place.
        getSubTitleView().setAlpha(0.57f);
    }

    // Bits 2 and 4 of mask select the defaults for attributeSet and defStyleAttr.
    public LeftIconTitleSubtitleCardView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Every click first plays the shake animation, then reaches the given listener, if any.
    private final Function1<View, Unit> wrapClickListener(View.OnClickListener onClickListener) {
        // Local class that serves as a one-argument Kotlin Function1; invoke casts its argument to
        // View, handles the click and returns Unit.
        class ShakeClickAction extends Lambda implements Function1 {
            ShakeClickAction() {
                super(1);
            }

            public final void onViewClicked(View view) {
                LeftIconTitleSubtitleCardView leftIconTitleSubtitleCardView = LeftIconTitleSubtitleCardView.this;
                // The animation is loaded anew on each click and started on the card itself,
                // whatever view was passed in.
                leftIconTitleSubtitleCardView.startAnimation(AnimationUtils.loadAnimation(leftIconTitleSubtitleCardView.getContext(), R.anim.shake));
                View.OnClickListener listener = onClickListener;
                // A null listener still gets the shake; a non-null one receives the card, not the
                // view argument.
                if (listener != null) {
                    listener.onClick(LeftIconTitleSubtitleCardView.this);
                }
            }

            @Override
            public Object invoke(Object obj) {
                onViewClicked((View) obj);
                return Unit.INSTANCE;
            }
        }
        return new ShakeClickAction();
    }

    @Override
    public View getColoredBackground() {
        // Typed as View by the interface but cast to ImageView, so a non-ImageView at card_bg
        // throws ClassCastException.
        return (ImageView) findCachedView(R.id.card_bg);
    }

    @Override
    public ImageView getLeftIconView() {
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
    public void setBackGroundColorTint(Integer color) {
        // The contrast colours are set before the helper runs, and a null colour is passed on to
        // the helper as well.
        applyColorTint(color);
        BackgroundTintAware.BackgroundTintHelper.setBackGroundColorTint(this, color);
    }

    @Override
    public void setLeftIcon(int resId) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, resId);
    }

    public void setLeftIconDrawable(Drawable drawable) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, drawable);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        Function1<View, Unit> wrapClickListener = wrapClickListener(onClickListener);
        // wrapClickListener always returns a new action, so the null branch is never taken and
        // even setOnClickListener(null) installs a listener that shakes the card.
        View.OnClickListener wrapper = wrapClickListener != null ? new FunctionClickListener(wrapClickListener) : null;
        super.setOnClickListener(wrapper);
    }

    @Override
    public void setSubTitle(String subtitle) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, resId);
    }

    @Override
    public void setSubtitleAppearance(int resId) {
        SubtitleAware.SubtitleHelper.setSubtitleAppearance(this, resId);
    }

    @Override
    public void setTitle(int resId) {
        TitleAware.TitleHelper.setTitle(this, resId);
    }

    @Override
    public void setTitleAppearance(int resId) {
        TitleAware.TitleHelper.setTitleAppearance(this, resId);
    }

    // Without a tint, the text and icon colour is derived from opaque black.
    private final void applyColorTint(Integer color) {
        // A null tint gives the same colours as an explicit opaque black.
        int contrastColor = ColorUtils.getContrastColor(color != null ? color.intValue() : Color.BLACK);
        // One contrast colour is used for both texts and as the icon's colour filter, so all three
        // match against the tint; for example, a null tint uses the same contrast colour as
        // Color.BLACK.
        getTitleView().setTextColor(contrastColor);
        getSubTitleView().setTextColor(contrastColor);
        getLeftIconView().setColorFilter(contrastColor);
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
            // An id missing from the layout is stored as null and looked up again on every call.
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
