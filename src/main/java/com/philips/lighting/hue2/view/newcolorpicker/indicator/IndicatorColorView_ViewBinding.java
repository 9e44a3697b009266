/*
 * Extends the base binding by reading the indicator's width, height and drawable height as pixel
 * sizes. IndicatorColorView uses these to compute its focus point.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.content.res.Resources;
import android.view.View;

import com.philips.lighting.hue2.R;

public class IndicatorColorView_ViewBinding extends IndicatorView_ViewBinding {
    public IndicatorColorView_ViewBinding(IndicatorColorView target, View source) {
        super(target, source);

        Resources res = source.getContext().getResources();
        // These must be set before getFocusPointInsideIndicator first runs, since that result is
        // cached.
        target.indicatorWidth = res.getDimensionPixelSize(R.dimen.cp_indicator_width);
        target.indicatorHeight = res.getDimensionPixelSize(R.dimen.cp_indicator_height);
        target.indicatorDrawableHeight = res.getDimensionPixelSize(R.dimen.cp_indicator_drawable_height);
    }
}
