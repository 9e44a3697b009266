/*
 * A light color picker screen that owns one ColorPickerLightPaletteView and passes nearly all
 * indicator work on to it. initView inflates the layout, binds the palette, registers this view as
 * the palette's listener and records the palette as the only entry in paletteViews. Touches reach
 * the palette through onTouchEvent. Indicator queries return -1 when the palette has no selection.
 */
package com.philips.lighting.hue2.view.newcolorpicker.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.ColorPickerCallbacks;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerBasePaletteView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerView;
import com.philips.lighting.hue2.view.newcolorpicker.view.IndicatorPresenter;
import com.philips.lighting.hue2.view.newcolorpicker.view.lastselected.LastSelectedSwatchesLayout;

/**
 * Implements several callback interfaces, and each indicator method hands its arguments to the
 * palette unchanged.
 */
public class ColorPickerLightView extends ColorPickerView implements ColorPickerCallbacks,
        ColorPickerBasePaletteView.PaletteListener, IndicatorPresenter.IndicatorDisplay,
        LastSelectedSwatchesLayout.OnSwatchSelectedListener {

    @BindView(R.id.colorpicker_palette)
    ColorPickerLightPaletteView colorPickerPaletteView;

    public ColorPickerLightView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        // attachToRoot true puts the layout inside this view. The same root is then used for the
        // base views and for the palette binding.
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_picker_light, this, true);
        // The base class sets up its shared views before this class binds the palette and reads it
        // on the following lines.
        super.initViews(view);
        ButterKnife.bind(this, view);

        setBackgroundResource(R.drawable.cp_background);
        colorPickerPaletteView.setPaletteListener(this);

        // onTouchEvent walks this array, so only the light palette receives touches.
        paletteViews = new View[] {colorPickerPaletteView};
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Events from a pointer other than the active one are consumed and dropped, so a second
        // finger cannot move an indicator.
        if (!isActivePointer(motionEvent)) {
            return true;
        }

        // The loop stops at the first palette that handles the event. With a single palette it is
        // handled once at most.
        for (View view : paletteViews) {
            if (view.dispatchTouchEvent(motionEvent)) {
                break;
            }
        }
        // Always returns true, so parents never get these touches, even ones no palette handled.
        return true;
    }

    @Override
    public void setColorPickerMode(ColorPickerMode mode) {
        // Both the base view and the palette receive the mode, so the palette can move its
        // indicators for it.
        super.setColorPickerMode(mode);
        colorPickerPaletteView.setColorPickerMode(mode);
    }

    @Override
    public void setCustomSpectrumBitmap(Bitmap customPaletteBitmap) {
        colorPickerPaletteView.setCustomSpectrumBitmap(customPaletteBitmap);
    }

    @Override
    public void addIndicator(int lightIdentifier, IndicatorState indicatorData) {
        colorPickerPaletteView.addIndicator(lightIdentifier, indicatorData, true);
    }

    @Override
    public void addIndicatorAt(int entertainmentIdentifier, IndicatorState indicatorData, ColorPoint pointRelativeToScreen) {
        colorPickerPaletteView.addIndicatorAt(entertainmentIdentifier, indicatorData, false, pointRelativeToScreen);
    }

    @Override
    public void setIndicatorData(int lightIdentifier, IndicatorState indicatorData) {
        colorPickerPaletteView.updateIndicatorState(lightIdentifier, indicatorData);
    }

    @Override
    public void setChildIndicatorData(int lightIdentifier, IndicatorState indicatorData) {
        colorPickerPaletteView.updateChildIndicatorState(lightIdentifier, indicatorData);
    }

    @Override
    public void selectIndicator(int indicatorIdentifier) {
        colorPickerPaletteView.selectIndicator(indicatorIdentifier);
    }

    @Override
    public void unselectIndicator(int indicatorIdentifier) {
        colorPickerPaletteView.unselectIndicator(indicatorIdentifier);
    }

    @Override
    public int getSelectedIndicator() {
        // Returns the selected indicator's identifier, or -1 when none is selected; for example,
        // before any selection this returns -1.
        if (colorPickerPaletteView.getSelectedIndicator() != null) {
            return colorPickerPaletteView.getSelectedIndicator().getIdentifier();
        }

        return -1;
    }

    @Override
    public int getSelectedChildIndicator() {
        // Same rule as getSelectedIndicator, applied to the child selection.
        if (colorPickerPaletteView.getSelectedChildIndicator() != null) {
            return colorPickerPaletteView.getSelectedChildIndicator().getIdentifier();
        }

        return -1;
    }

    @Override
    public void refreshIndicator(int indicatorIdentifier, IndicatorState indicatorData, boolean animate) {
        colorPickerPaletteView.refreshIndicator(indicatorIdentifier, indicatorData, animate);
    }

    @Override
    public ColorPoint getIndicatorPosition(int lightIdentifier) {
        return colorPickerPaletteView.getIndicatorPosition(lightIdentifier);
    }

    @Override
    public void removeIndicator(int lightIdentifier) {
        colorPickerPaletteView.removeIndicator(lightIdentifier);
    }

    @Override
    public void clearIndicators() {
        colorPickerPaletteView.clearIndicators();
    }

    @Override
    public int getPaletteHeight() {
        return colorPickerPaletteView.getPaletteHeight();
    }
}
