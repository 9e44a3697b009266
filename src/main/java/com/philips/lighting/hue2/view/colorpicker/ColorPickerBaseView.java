package com.philips.lighting.hue2.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerBasePaletteView;

import java.util.HashMap;
import java.util.List;

/**
 * A palette of groups of lights: the indicators on the palette, and a group (cluster) opened in
 * the middle that shows the lights of one indicator. What the user does with them goes to the
 * palette's listener.
 */
public abstract class ColorPickerBaseView extends ColorPickerBasePaletteView {
    /** The palette's indicators and the opened group's, under the names of the group palette. */
    protected final List<IndicatorView> paletteIndicators = indicators;
    protected final List<IndicatorView> groupIndicators = childIndicators;
    protected final HashMap<Integer, ColorPoint> paletteIndicatorPositions = brightnessOnlyPositions;
    protected final HashMap<Integer, ColorPoint> groupIndicatorPositions = indicatorPositions;

    protected boolean inGroupMode;
    /** The radius of the whole palette; radius itself may be the opened group's. */
    protected double outerRadius;
    protected float touchOffsetX;
    protected float touchOffsetY;

    protected final Callback callback = new Callback();

    public ColorPickerBaseView(Context context) {
        super(context);
    }

    public ColorPickerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(Context context) {
        initViews(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            outerRadius = radius;
        }
    }

    protected abstract void applyIndicatorState(IndicatorView indicatorView, boolean animated);

    /** The state given to the indicator, shown as the palette shows its mode. */
    public void applyIndicatorState(int identifier, IndicatorState state) {
        IndicatorView indicatorView = findIndicator(identifier);
        if (indicatorView != null) {
            indicatorView.setState(state);
            applyIndicatorState(indicatorView, true);
        }
    }

    public void updateGroupIndicatorState(int identifier, IndicatorState state) {
        updateChildIndicatorState(identifier, state);
    }

    public void updatePaletteIndicatorState(int identifier, IndicatorState state) {
        updateIndicatorState(identifier, state);
    }

    /** The state given to the indicator; snapped, it is also placed where the state's value is. */
    public void updateIndicatorState(int identifier, IndicatorState state, boolean snap) {
        updateIndicatorState(identifier, state);
        if (snap) {
            placeIndicator(findIndicator(identifier), state, false);
        }
    }

    /** The indicators are shown as their modes need once the palette has its size. */
    protected boolean shouldUpdateIndicators() {
        return hasSize();
    }

    protected ColorPoint clampToCircle(ColorPoint point, ColorPoint center, double radius) {
        double dx = point.x - center.x;
        double dy = point.y - center.y;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= radius) {
            return point;
        }
        return new ColorPoint(center.x + dx * radius / distance, center.y + dy * radius / distance);
    }

    protected boolean isInsideCircle(ColorPoint point, ColorPoint center, double radius) {
        return Math.hypot(point.x - center.x, point.y - center.y) < radius;
    }

    /** The group palette's events, told to the palette's listener. */
    protected class Callback {
        public void onIndicatorDropped(int identifier, List<Integer> dropTargets) {
            paletteListener.onNearbyIdentifiersFound(identifier, dropTargets);
            paletteListener.onPaletteTouchEnded();
        }

        public void onIndicatorClicked(int identifier) {
            paletteListener.onIndicatorSelected(identifier);
        }

        public void onBackgroundClicked() {
            paletteListener.onPaletteCleared();
        }

        public void onChildIndicatorMoved(int identifier, int color) {
            paletteListener.onIndicatorMoved(identifier, color);
        }

        public void onChildIndicatorReleased(int identifier) {
            paletteListener.onPaletteTouchEnded();
        }

        public void onChildIndicatorClicked(int identifier) {
            paletteListener.onChildIndicatorSelected(identifier);
        }

        public void onGroupAreaClicked() {
            paletteListener.onPaletteTouchEnded();
        }
    }
}
