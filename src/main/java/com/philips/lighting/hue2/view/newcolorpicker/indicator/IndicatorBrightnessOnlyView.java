/*
 * Shows a square colour-picker indicator with no icon or text movement. The constructor inflates
 * its layout and binds views, and the binding fills indicatorSize and indicatorDrawableSize from
 * dimension resources. After the first layout pass, the base class sets centred pivots and the
 * initial scale. Selecting scales the circle and border by 1.25 around their centres, so no extra
 * translation is needed.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.geometry.ColorPoint;

public class IndicatorBrightnessOnlyView extends IndicatorView {

    int indicatorSize;
    int indicatorDrawableSize;

    public IndicatorBrightnessOnlyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_color_picker_indicator_brightness_only, this, true);
        ButterKnife.bind(this, v);
        super.initViews(v);
    }

    @Override
    public ColorPoint getFocusPointInsideIndicator() {
        // Cached on first call: with indicatorSize 48 the point is (24, 24), the indicator's
        // centre. The size must already be bound, or (0, 0) is kept.
        if (focusPoint == null) {
            focusPoint = new ColorPoint(indicatorSize / 2, indicatorSize / 2);
        }
        return focusPoint;
    }

    public int getIndicatorDrawableHeight(){
        return indicatorDrawableSize;
    }

    @Override
    public void scaleToNormal() {
        colorImageView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(overshootInterpolator).start();
        borderImageView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(overshootInterpolator).start();
    }

    @Override
    public void scaleUp() {
        colorImageView.animate().scaleX(1.25f).scaleY(1.25f).setInterpolator(overshootInterpolator).start();
        borderImageView.animate().scaleX(1.25f).scaleY(1.25f).setInterpolator(overshootInterpolator).start();
    }

    @Override
    public void updatePivots() {
        // Centre pivots make the 1.25 scale grow evenly in every direction.
        colorImageView.setPivotX(colorImageView.getWidth() / 2);
        borderImageView.setPivotX(borderImageView.getWidth() / 2);
        colorImageView.setPivotY(colorImageView.getHeight() / 2);
        borderImageView.setPivotY(borderImageView.getHeight() / 2);
    }

    @Override
    public void updateTranslation() {
        // Nothing to translate for this indicator
    }
}
