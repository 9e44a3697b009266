/*
 * Builds the bar that marks the screen in a placement: a plain view with the indicator drawable,
 * positioned by placement layout params instead of pixels.
 */
package com.philips.lighting.hue2.fragment.entertainment.view;

import android.content.Context;
import android.view.View;

import com.philips.lighting.hue2.R;

/**
 * The screen the lights are placed around: a bar at the top of the placement.
 */
public class IndicatorViewFactory {
    private final Context context;

    public IndicatorViewFactory(Context context) {
        this.context = context;
    }

    public View createView() {
        View screen = new View(context);
        screen.setBackgroundResource(R.drawable.entertainment_screen_indicator);
        EntertainmentPlacementLayout.PlacementLayoutParams params = new EntertainmentPlacementLayout.PlacementLayoutParams();
        // y = 1 puts the bar at the upper edge of the placement. Width and height are fractions in
        // the same params as the lights use.
        params.setY(1f);
        params.setWidth(0.5f);
        params.setHeight(0.05f);
        screen.setLayoutParams(params);
        return screen;
    }
}
