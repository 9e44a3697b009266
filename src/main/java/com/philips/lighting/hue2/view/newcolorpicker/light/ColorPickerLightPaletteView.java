/*
 * A light color palette that places light indicators and turns touches into indicator selection
 * and release. init waits for the first layout in which the palette is ready, then applies each
 * indicator's stored state and activates it. onTouchEvent maps screen coordinates onto the
 * palette, picks the indicator under a down event and reports its release on up. The base class
 * then handles the drag. setColorPickerMode moves the existing indicators to the positions
 * computed for the new mode.
 */
package com.philips.lighting.hue2.view.newcolorpicker.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.newcolorpicker.ColorPickerPaletteBase;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;

public class ColorPickerLightPaletteView extends ColorPickerPaletteBase {

    public ColorPickerLightPaletteView(Context context) {
        super(context);
        init(context);
    }

    public ColorPickerLightPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickerLightPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Indicators can only be placed once the palette has been laid out
        paletteImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can come before the palette is ready. The listener stays
                // registered until one pass finds it ready, then removes itself so the indicators
                // are placed only once.
                if (isPaletteReady()) {
                    paletteImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    for (int i = 0; i < indicators.size(); i++) {
                        applyIndicatorState(indicators.get(i), indicators.get(i).getState(), false);
                        indicators.get(i).setActivated(true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Raw screen coordinates are used, so the point is correct wherever the palette sits
        // inside its parents.
        ColorPoint pointRelativeToPalette = toLocalPoint(paletteImageView, new ColorPoint(motionEvent.getRawX(), motionEvent.getRawY()));
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // findIndicatorAt may return null when the touch misses every indicator; the
                // release branch below then reports nothing.
                setTouchedIndicator(findIndicatorAt(indicators, pointRelativeToPalette));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (getTouchedIndicator() != null) {
                    paletteListener.onIndicatorReleased(getTouchedIndicator().getId(), null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // The touched indicator is already updated for down events when the base handler runs, and
        // its result becomes this method's result.
        return super.handleIndicatorTouch(motionEvent, pointRelativeToPalette);
    }

    @Override
    public void setColorPickerMode(ColorPickerMode mode) {
        super.setColorPickerMode(mode);

        // If the palette is not yet ready, the indicators are not moved here.
        if (isPaletteReady()) {
            for (IndicatorView indicatorView : indicators) {
                moveIndicatorToState(indicatorView, calculateIndicatorState(indicatorView));
            }
        }
    }
}
