/*
 * Defines, through its nested IndicatorDisplay, the calls a presenter uses to add, update, select,
 * place, query and remove a colour picker's indicators. Each indicator is addressed by an int
 * identifier.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;

/** The indicators of a colour picker as their presenter shows them. */
public interface IndicatorPresenter {
    /**
     * Indicators are added either where their state places them or at a given point; data can be
     * set for an indicator or for a child indicator.
     */
    interface IndicatorDisplay {
        void addIndicator(int identifier, IndicatorState state);

        void addIndicatorAt(int identifier, IndicatorState state, ColorPoint point);

        void setIndicatorData(int identifier, IndicatorState state);

        void setChildIndicatorData(int identifier, IndicatorState state);

        void selectIndicator(int identifier);

        void unselectIndicator(int identifier);

        int getSelectedIndicator();

        int getSelectedChildIndicator();

        /**
         * Places the indicator at the state, with or without animation.
         */
        void refreshIndicator(int identifier, IndicatorState state, boolean animate);

        ColorPoint getIndicatorPosition(int identifier);

        void removeIndicator(int identifier);

        void clearIndicators();

        int getPaletteHeight();
    }
}
