/*
 * Shows a colour-picker indicator whose circle, border, icon and count text scale or shift
 * together. After inflating and binding, the base class calls updatePivots and updateAppearance
 * once the view is laid out. Selection then animates scaleUp or scaleToNormal, while
 * updateTranslation places the icon and text without animation.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.geometry.ColorPoint;

public class IndicatorColorView extends IndicatorView {

    int indicatorWidth;
    int indicatorHeight;
    int indicatorDrawableHeight;

    public IndicatorColorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_color_picker_indicator, this, true);
        ButterKnife.bind(this, v);
        super.initViews(v);
    }

    @Override
    public ColorPoint getFocusPointInsideIndicator() {
        if (focusPoint == null) {
            // innerY is the gap below the drawable: with height 60 and drawable height 40 it is
            // 10, so the point is (width / 2 + leftMargin, 50 + topMargin). The layout params must
            // be FrameLayout.LayoutParams. Because the result is cached, margins changed after the
            // first call are not reflected.
            int innerY = (indicatorHeight - indicatorDrawableHeight) / 2;
            focusPoint = new ColorPoint(indicatorWidth / 2 + ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin, indicatorHeight - innerY + ((FrameLayout.LayoutParams) getLayoutParams()).topMargin);
        }
        return focusPoint;
    }

    @Override
    public void scaleToNormal() {
        colorImageView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(overshootInterpolator).start();
        borderImageView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(overshootInterpolator).start();
        iconImageView.animate().translationY(0.0f).setInterpolator(overshootInterpolator).start();
        textView.animate().translationY(0.0f).setInterpolator(overshootInterpolator).start();
    }

    @Override
    public void scaleUp() {
        colorImageView.animate().scaleX(1.25f).scaleY(1.25f).setInterpolator(overshootInterpolator).start();
        borderImageView.animate().scaleX(1.25f).scaleY(1.25f).setInterpolator(overshootInterpolator).start();
        // With a height of 80 the icon and text rise by 10 px. That is half of the circle's 25%
        // growth upward from its bottom pivot, which keeps them near the circle's new centre.
        float translation = -getHeight() * 0.25f / 2.0f;
        iconImageView.animate().translationY(translation).setInterpolator(overshootInterpolator).start();
        textView.animate().translationY(translation).setInterpolator(overshootInterpolator).start();
    }

    @Override
    public void updatePivots() {
        colorImageView.setPivotX(colorImageView.getWidth() / 2);
        borderImageView.setPivotX(borderImageView.getWidth() / 2);
        iconImageView.setPivotX(iconImageView.getWidth() / 2);
        textView.setPivotX(textView.getWidth() / 2);
        // Bottom pivots keep the circle's base fixed while it grows upward.
        colorImageView.setPivotY(colorImageView.getHeight());
        borderImageView.setPivotY(borderImageView.getHeight());
        iconImageView.setPivotY(iconImageView.getHeight());
        textView.setPivotY(textView.getHeight());
    }

    @Override
    public void updateTranslation() {
        // Applies instantly the same offset that scaleUp animates to when selected, and 0
        // otherwise.
        float translationY = getTranslationYDistance();
        iconImageView.setTranslationY(translationY);
        textView.setTranslationY(translationY);
    }
}
