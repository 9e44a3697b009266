/*
 * A LinearLayout that consumes a touch only when the touch's raw screen position lies strictly
 * inside the layout's on-screen rectangle; touches outside are left unconsumed.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchInterceptingLinearLayout extends LinearLayout {

    /**
     * Reused on every event to receive the screen position, so no array is allocated per touch.
     */
    private int[] location = new int[2];

    public TouchInterceptingLinearLayout(final Context context) {
        super(context);
    }

    public TouchInterceptingLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Consumes the event only when it lies inside this layout's bounds on screen. */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        getLocationOnScreen(location);

        // Edges are excluded: with the layout at screen x 100 and width 300, raw x 100 or 400
        // gives false and 250 gives true.
        return event.getRawX() > location[0]
                && event.getRawX() < location[0] + getWidth()
                && event.getRawY() > location[1]
                && event.getRawY() < location[1] + getHeight();
    }
}
