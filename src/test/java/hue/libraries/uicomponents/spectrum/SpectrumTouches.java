/*
 * Helpers that send synthetic touches to a ViewGroup through dispatchTouchEvent, so the
 * container's own routing to its children runs. centreOf turns a descendant's centre into the
 * container's coordinates. drag sends DOWN, four evenly spaced MOVEs 10 ms apart, then UP at 50
 * ms. tap sends DOWN and UP 10 ms apart at one point. The events are not recycled after dispatch.
 */
package hue.libraries.uicomponents.spectrum;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** A finger on a spectrum's container, in the container's coordinates. */
public final class SpectrumTouches {
    private SpectrumTouches() {
    }

    /** The middle of a view inside the container. */
    public static PointF centreOf(View view, ViewGroup container) {
        // getX and getY include translation, so a view that has been moved or animated gives its
        // current on-screen centre.
        PointF centre = new PointF(view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
        // The view must sit inside container; each parent's offset is added up to, but not
        // including, the container, so the point ends up relative to the container itself.
        for (View parent = (View) view.getParent(); parent != container; parent = (View) parent.getParent()) {
            centre.offset(parent.getX(), parent.getY());
        }
        return centre;
    }

    /** Down at one point, moving in steps, up at the other. */
    public static void drag(ViewGroup container, PointF from, PointF to) {
        long time = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int step = 1; step <= 4; step++) {
            // The step positions are linear: from x 0 to 100 the MOVEs fall at 25, 50, 75 and 100,
            // so the last MOVE already reaches the target before the UP.
            container.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * step / 4, from.y + (to.y - from.y) * step / 4, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    public static void tap(ViewGroup container, PointF at) {
        long time = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }
}
