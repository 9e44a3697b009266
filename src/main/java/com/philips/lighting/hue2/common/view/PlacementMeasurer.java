package com.philips.lighting.hue2.common.view;

import android.util.Pair;
import android.view.View;

/**
 * Measures a placement area as a square: as wide as it may be less the margins on both sides.
 */
public class PlacementMeasurer {

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec, int margin) {
        int size = Math.max(0, View.MeasureSpec.getSize(widthMeasureSpec) - 2 * margin);
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return new Pair<>(spec, spec);
    }
}
