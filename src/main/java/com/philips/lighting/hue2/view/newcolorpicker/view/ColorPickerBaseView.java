package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;

/**
 * A colour picker built around a palette of groups of lights, as its presenter drives it. Touches
 * of the first finger go on to the views that take them (touchTargetViews); it hears its
 * palette's events.
 */
public abstract class ColorPickerBaseView extends FrameLayout implements ColorPickerBasePaletteView.PaletteListener {

    protected View[] touchTargetViews = new View[0];
    protected ColorPickerMode colorPickerMode;

    public ColorPickerBaseView(Context context) {
        super(context);
    }

    public ColorPickerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The picker's own views: touches go on to its content until a subclass names its targets. */
    protected void bindBaseViews(View view) {
        touchTargetViews = new View[]{view};
    }

    /** Only the first finger moves the palette's indicators. */
    protected boolean shouldForwardTouchEvent(MotionEvent event) {
        return event.getPointerId(event.getActionIndex()) == 0;
    }

    public void setColorPickerMode(ColorPickerMode mode) {
        colorPickerMode = mode;
    }

    public abstract void addIndicatorAt(int identifier, IndicatorState state, ColorPoint point);

    public abstract void addIndicator(int identifier, IndicatorState state);

    public abstract void updateIndicatorState(int identifier, IndicatorState state);

    public abstract void hideBrightnessOverlay();

    public abstract void updateChildIndicatorState(int identifier, IndicatorState state);

    public abstract void clearIndicators();

    public abstract void applyIndicatorState(int identifier, IndicatorState state);

    public abstract ColorPoint getIndicatorPosition(int identifier);

    public abstract void updateIndicatorsForState(int identifier);

    public abstract void removeIndicator(int identifier);

    public abstract int getPaletteHeight();

    public abstract int getSelectedChildIndicator();

    public abstract int getSelectedIndicator();

    public abstract void selectChildIndicator(int identifier);

    public abstract void showBrightnessOverlay(int identifier);

    public abstract void dimTouchedIndicator(int identifier);

    public abstract void enterGroupMode(int identifier);

    public abstract void selectIndicator(int identifier);

    public abstract void exitGroupMode(int identifier, boolean isValid);

    public abstract void setCustomSpectrumBitmap(Bitmap bitmap);

    public abstract void setPaletteLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener);
}
