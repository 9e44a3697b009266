/*
 * Offers a colour picker for scenes whose single palette view does all the indicator work.
 * initView inflates the scene layout, binds the base views and the palette field, and registers
 * this view as the palette's listener so palette events return to the base class. Every indicator,
 * overlay, mode and bitmap call is passed straight to the palette. Touches reach the palette only
 * through onTouchEvent, which re-dispatches them to touchTargetViews when the base class allows.
 */
package com.philips.lighting.hue2.view.newcolorpicker.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.room.ColorPickerRoomPaletteView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerBaseView;

public class ColorPickerSceneView extends ColorPickerBaseView {

    /**
     * ButterKnife.bind fills this field in initView from R.id.colorpicker_palette. Every override
     * below dereferences it, so none of them may run before initView has finished.
     */
    ColorPickerRoomPaletteView colorPickerPaletteView;

    public ColorPickerSceneView(Context context) {
        super(context);
        initView(context);
    }

    public ColorPickerSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorPickerSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order matters: the layout must be inflated and bound before the palette field is used.
     * touchTargetViews is then set so that onTouchEvent forwards touches only to the palette.
     */
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_picker_scene, this, true);

        super.bindBaseViews(view);

        ButterKnife.bind(this, view);

        // Lets the indicators draw beyond this view's bounds and padding, for example when an
        // indicator sits on the palette's edge.
        setClipToPadding(false);
        setClipChildren(false);

        colorPickerPaletteView.setPaletteListener(this);
        touchTargetViews = new View[]{colorPickerPaletteView};
    }


    @Override public void addIndicatorAt(int identifier, IndicatorState state, ColorPoint point) {
        // Scene indicators are always added with hasChildren false, so adding one never makes it
        // the palette's selected indicator.
        colorPickerPaletteView.addIndicatorAt(identifier, state, false, point);
    }

    @Override public void addIndicator(int identifier, IndicatorState state) {
        colorPickerPaletteView.addIndicator(identifier, state, false);
    }

    @Override public void updateIndicatorState(int identifier, IndicatorState state) {
        colorPickerPaletteView.updateIndicatorState(identifier, state);
    }

    @Override public void hideBrightnessOverlay() {
        colorPickerPaletteView.hideBrightnessOverlay();
    }

    @Override public void updateChildIndicatorState(int identifier, IndicatorState state) {
        colorPickerPaletteView.updateChildIndicatorState(identifier, state);
    }

    @Override public void clearIndicators() {
        colorPickerPaletteView.clearIndicators();
    }

    @Override public void applyIndicatorState(int identifier, IndicatorState state) {
        colorPickerPaletteView.applyIndicatorState(identifier, state);
    }

    @Override public ColorPoint getIndicatorPosition(int identifier) {
        return colorPickerPaletteView.getIndicatorPosition(identifier);
    }

    @Override public void updateIndicatorsForState(int identifier) {
        colorPickerPaletteView.updateIndicatorsForState(identifier);
    }

    @Override public void removeIndicator(int identifier) {
        colorPickerPaletteView.removeIndicator(identifier);
    }

    @Override public int getPaletteHeight() {
        return colorPickerPaletteView.getPaletteHeight();
    }

    /**
     * Returns -1 when nothing is selected. This is the same value that selectChildIndicator and
     * selectIndicator accept to clear a selection.
     */
    @Override public int getSelectedChildIndicator() {
        if(colorPickerPaletteView.getSelectedChildIndicator() != null) {
            return colorPickerPaletteView.getSelectedChildIndicator().getIdentifier();
        }

        return -1;
    }

    @Override public int getSelectedIndicator() {
        if(colorPickerPaletteView.getSelectedIndicator() != null) {
            return colorPickerPaletteView.getSelectedIndicator().getIdentifier();
        }

        return -1;
    }

    @Override public void selectChildIndicator(int identifier) {
        colorPickerPaletteView.selectChildIndicator(identifier);
    }

    @Override public void showBrightnessOverlay(int identifier) {
        colorPickerPaletteView.hideBrightnessOverlayAndShow();
    }

    @Override public void dimTouchedIndicator(int identifier) {
        colorPickerPaletteView.updateTouchedIndicatorAlpha(identifier);
    }

    @Override public void enterGroupMode(int identifier) {
        colorPickerPaletteView.enterGroupMode(identifier);
    }

    @Override public void selectIndicator(int identifier) {
        colorPickerPaletteView.selectIndicator(identifier);
    }

    @Override public void exitGroupMode(int identifier, boolean isValid) {
        colorPickerPaletteView.exitGroupMode(identifier, isValid);
    }

    /**
     * Returning true even when nothing is forwarded keeps this view as the target of the gesture,
     * so it goes on receiving the events that follow ACTION_DOWN.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (shouldForwardTouchEvent(event)) {
            for (View view : touchTargetViews) {
                view.dispatchTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * The palette returns early when the mode equals its current one, so repeated calls only
     * redraw it when the mode actually changes.
     */
    @Override public void setColorPickerMode(ColorPickerMode mode) {
        super.setColorPickerMode(mode);

        colorPickerPaletteView.setColorPickerMode(mode);
    }

    @Override public void setCustomSpectrumBitmap(Bitmap bitmap) {
        colorPickerPaletteView.setCustomSpectrumBitmap(bitmap);
    }

    @Override public void setPaletteLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        colorPickerPaletteView.setPaletteLayoutListener(layoutListener);
    }
}
