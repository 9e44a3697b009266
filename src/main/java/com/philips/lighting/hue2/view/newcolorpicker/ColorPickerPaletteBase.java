/*
 * Keeps the indicators of a palette in which each indicator is placed straight from its own
 * IndicatorState. Applying a state, moving to a state and refreshing all go through
 * placeIndicator; only moving always animates. The palette counts as ready as soon as it has a
 * size.
 */
package com.philips.lighting.hue2.view.newcolorpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerBasePaletteView;

/**
 * A palette of single lights: each indicator keeps its value (colour or mirek) and is placed where
 * the palette shown has it.
 */
public abstract class ColorPickerPaletteBase extends ColorPickerBasePaletteView {

    public ColorPickerPaletteBase(Context context) {
        super(context);
    }

    public ColorPickerPaletteBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPaletteBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(Context context) {
        initViews(context);
    }

    /**
     * Readiness depends on the view's size alone; there is no other setup step to wait for.
     */
    protected boolean isPaletteReady() {
        return hasSize();
    }

    protected void applyIndicatorState(IndicatorView indicatorView, IndicatorState state, boolean animated) {
        placeIndicator(indicatorView, state, animated);
    }

    /** The indicator's state on the palette shown: its value in its own mode. */
    protected IndicatorState calculateIndicatorState(IndicatorView indicatorView) {
        // The state is read back from the indicator unchanged, with no conversion for the palette
        // shown.
        return indicatorView.getState();
    }

    protected void moveIndicatorToState(IndicatorView indicatorView, IndicatorState state) {
        // Always animated, unlike applyIndicatorState and refreshIndicator, where the caller
        // chooses.
        placeIndicator(indicatorView, state, true);
    }

    public void unselectIndicator(int identifier) {
        // The selection is cleared only when that identifier is the one selected; any other
        // identifier leaves it alone.
        if (getSelectedIndicator() != null && getSelectedIndicator().getIdentifier() == identifier) {
            setSelectedIndicator(null);
        }
    }

    public void refreshIndicator(int identifier, IndicatorState state, boolean animate) {
        // The indicator is found by identifier and then placed at the given state.
        placeIndicator(findIndicator(identifier), state, animate);
    }
}
