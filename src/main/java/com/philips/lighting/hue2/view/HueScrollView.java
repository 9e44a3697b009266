/*
 * Scroll view whose touch scrolling can be switched off. While disabled it neither intercepts its
 * children's touches nor handles touches itself, so children still receive them. Scrolling started
 * from code does not go through these overrides.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HueScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public HueScrollView(final Context context) {
        super(context);
    }

    public HueScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HueScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return this.scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Returning false while disabled leaves the event unconsumed, so it passes back up to the
        // parents.
        return this.scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(final boolean enabled) {
        this.scrollingEnabled = enabled;
    }
}
