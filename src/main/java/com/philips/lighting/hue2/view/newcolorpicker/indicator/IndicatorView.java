/*
 * Base for colour-picker indicators: holds the bound circle, border, icon and text views and turns
 * an IndicatorState into a colour, a count text or an icon. It reflects selected state as a 1.25
 * scale and activated state as full versus 0.4 alpha. Subclasses supply pivots, translation, focus
 * point and scale animations. initViews must run before setState, since applyState writes to the
 * bound views. The first global layout applies pivots and the current appearance without
 * animation; after that, setSelected and setActivated animate changes while the view is shown.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.util.ColorUtils;
import com.philips.lighting.hue2.view.geometry.ColorPoint;

public abstract class IndicatorView extends ConstraintLayout {
    AppCompatImageView colorImageView;
    AppCompatImageView borderImageView;
    AppCompatImageView iconImageView;
    AppCompatTextView textView;

    /**
     * Tension 3.0 lets scale and translation animations overshoot their target before settling.
     */
    protected OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);
    protected ColorPoint focusPoint; // computed lazily by subclasses

    int animationDuration;

    private IndicatorState state;
    /**
     * color, contrastColor and selectedCount remember the last applied values, so applyState only
     * touches views when they change. The sentinels -1 and Integer.MIN_VALUE let the first count
     * and contrast through.
     */
    private int color = 0;
    private int contrastColor = Integer.MIN_VALUE;
    private int identifier, selectedCount = -1, groupPageNr;

    protected abstract void updatePivots();

    protected abstract void updateTranslation();

    public IndicatorView(Context context) {
        super(context);
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getGroupPageNr() {
        return groupPageNr;
    }

    public void setGroupPageNr(int groupPageNr) {
        this.groupPageNr = groupPageNr;
    }

    private int getIndicatorIcon() {
        // A single id maps to its icon from state.icons. Zero or several ids give resource 0,
        // which setImageResource treats as no image.
        return state.ids.size() == 1 ? state.icons.get(state.ids.get(0)) : 0;
    }

    private void updateAppearance() {
        // Sets the visual state directly, without animation, for use after the first layout when
        // pivots are known.
        setAlpha(isActivated() ? 1.0f : 0.4f);
        updateTranslation();
        float scale = isSelected() ? 1.25f : 1.0f;
        colorImageView.setScaleX(scale);
        borderImageView.setScaleX(scale);
        colorImageView.setScaleY(scale);
        borderImageView.setScaleY(scale);
    }

    private void applyState() {
        // state must be non-null, and a state without colour is drawn black.
        int newColor = state.hasColor() ? state.color : Color.BLACK;
        int count = state.ids.size();
        String tag = state.ids.toString();

        if (newColor != color) {
            color = newColor;
            int newContrast = ColorUtils.getContrastColor(newColor);

            if (contrastColor != newContrast) {
                contrastColor = newContrast;
                textView.setTextColor(newContrast);
                iconImageView.setColorFilter(newContrast);
            }

            colorImageView.setColorFilter(newColor);
        }

        // The count text and the tag (the id list as a string) are written only when the count
        // differs from the last one.
        if (selectedCount != count) {
            selectedCount = count;
            textView.setText(String.valueOf(count));
            setTag(tag);
        }

        if (state.showText()) {
            iconImageView.setAlpha(0.0f);
            textView.setAlpha(1.0f);
        } else {
            textView.setAlpha(0.0f);
            iconImageView.setImageResource(getIndicatorIcon());
            iconImageView.setAlpha(1.0f);
        }
    }

    protected float getTranslationYDistance() {
        // Selected with height 80 gives (1 - 1.25) * 80 / 2 = -10; unselected gives 0.
        float scaleDiff = isSelected() ? 1.25f : 1.0f;
        return (1.0f - scaleDiff) * getHeight() / 2.0f;
    }

    public void initViews(View view) {
        ButterKnife.bind(this, view);
        setClipChildren(false);
        setClipToPadding(false);
        setHapticFeedbackEnabled(true);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When layout is measured, set the pivots and appearance
                updatePivots();
                updateAppearance();
                // Removed after the first pass, so pivots are not recomputed on later size
                // changes.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When the view is not shown, only the flag is stored and no animation runs.
        if (isShown()) {
            if (selected) scaleUp();
            else scaleToNormal();
        }
    }

    public IndicatorState getState() {
        return state;
    }

    public void setState(IndicatorState state) {
        this.state = state;
        applyState();
    }

    // Avoids an extra alpha animation if the activated state has not changed, unless forced.
    public void setActivatedIfChanged(boolean activated, boolean forceChange) {
        if (!forceChange && (isActivated() == activated)) return;
        setActivated(activated);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (isShown()) {
            float desiredAlpha = activated ? 1.0f : 0.4f;
            animate().alpha(desiredAlpha).setDuration(animationDuration).start();
        }
    }

    public void moveTo(int x, int y, boolean animated) {
        setVisibility(View.VISIBLE);
        if (animated) {
            // The view's shared animator may keep an earlier delay, so it is reset to 0. x and y
            // are absolute positions, not offsets.
            animate().x(x).y(y).setDuration(animationDuration).setStartDelay(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            setX(x);
            setY(y);
        }
    }

    /**
     * Returns the point on the center of the circle indicator
     *
     * @return focus point of the indicator
     */
    public abstract ColorPoint getFocusPointInsideIndicator();

    // Scale the indicator to it's normal size
    public abstract void scaleToNormal();

    // Scale the indicator up to its selected size
    public abstract void scaleUp();
}
