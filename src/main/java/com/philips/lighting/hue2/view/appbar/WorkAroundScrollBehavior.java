package com.philips.lighting.hue2.view.appbar;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * When the AppBar/Collapsing toolbar is scrolled down 1st and then
 * nested scrolling is detected for a flinged swipe down, the scroll events
 * are redirected to expand the AppBar.
 * This workaround stops the expansion of the AppBar.
 */
public class WorkAroundScrollBehavior extends AppBarLayout.Behavior {
    /**
     * Constructor with attributes, so the behavior can be set from a layout file.
     */
    public WorkAroundScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkAroundScrollBehavior() {
        super();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // The default handling runs first, so the offset read below already includes any scroll
        // the AppBar took for this event.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        // Type 1 is a non-touch (fling) scroll
        if (type == 1) {
            // 0 means fully expanded and -getTotalScrollRange() means fully collapsed.
            int currOffset = getTopAndBottomOffset();
            // Only flings at the two ends are acted on: dy < 0 while fully expanded, or dy > 0
            // while fully collapsed. Touch scrolls never reach this point.
            if (dy < 0 && currOffset == 0) {
                ViewCompat.stopNestedScroll(target, 1);
            }
            if (dy > 0 && currOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // The unconsumed delta is what the target could not scroll itself, so the same end checks
        // apply to it.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }
}
