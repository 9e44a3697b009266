/*
 * Extends the base binding by reading the square indicator's outer and drawable sizes from
 * dimension resources. They are converted to whole pixels and stored in the view's package-private
 * fields.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.content.res.Resources;
import android.view.View;

import com.philips.lighting.hue2.R;

public class IndicatorBrightnessOnlyView_ViewBinding extends IndicatorView_ViewBinding {
    public IndicatorBrightnessOnlyView_ViewBinding(IndicatorBrightnessOnlyView target, View source) {
        super(target, source);

        // Runs after the base constructor has found the shared views.
        Resources res = source.getContext().getResources();
        target.indicatorSize = res.getDimensionPixelSize(R.dimen.cp_indicator_brightness_only_size);
        target.indicatorDrawableSize = res.getDimensionPixelSize(R.dimen.cp_indicator_brightness_only_drawable_size);
    }
}
