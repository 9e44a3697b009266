/*
 * Moves a placement's lights under the finger. A touch that begins on a LightPlacementView is
 * claimed at once, but the light only starts to follow the finger after it has moved further than
 * the threshold in pixels. From then on each move is turned into placement coordinates and written
 * into the light's layout params. The listener hears when the drag starts and when it ends; a
 * touch that never passes the threshold is claimed but reports nothing.
 */
package com.philips.lighting.hue2.fragment.entertainment.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drags the lights of a placement: a touch that starts on a light and moves further than the
 * threshold moves the light with the finger, in the placement's -1..1 coordinates.
 */
public class DragGestureDetector {
    private final ViewGroup layout;
    private final int threshold;
    private DraggingListener listener;
    private LightPlacementView touched;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragGestureDetector(ViewGroup layout, int threshold) {
        this.layout = layout;
        this.threshold = threshold;
    }

    public void setDraggingListener(DraggingListener listener) {
        this.listener = listener;
    }

    /** True while the touch is on a light. */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The light is picked once, at the down event; later events go to that same light
                // even if the finger leaves it.
                touched = lightAt((int) event.getX(), (int) event.getY());
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return touched != null;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return false;
                }
                // Straight-line distance from the down point: with a threshold of 10, a move of
                // (6, 8) is exactly 10 and is not yet a drag, while (6, 9) is.
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > threshold) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragStarted(touched);
                    }
                }
                if (dragging) {
                    moveTo(touched, event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // touched is cleared before the listener runs, so a new touch starting inside the
                // callback begins from a clean state.
                LightPlacementView dropped = touched;
                touched = null;
                if (dropped != null && dragging && listener != null) {
                    listener.onDragEnded(dropped);
                }
                // A tap on a light that never became a drag is still reported as handled.
                return dropped != null;
            default:
                // Other actions, such as a second finger, stay claimed only while a light is held.
                return touched != null;
        }
    }

    private LightPlacementView lightAt(int x, int y) {
        Rect bounds = new Rect();
        // Children are checked from last to first, so where lights overlap the one drawn on top
        // wins.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            child.getHitRect(bounds);
            if (child instanceof LightPlacementView && bounds.contains(x, y)) {
                return (LightPlacementView) child;
            }
        }
        return null;
    }

    /** The inverse of the layout's mapping of -1..1 to its width (y up). */
    private void moveTo(LightPlacementView light, float x, float y) {
        float width = layout.getWidth();
        // Both axes are divided by the width, so the area is treated as square. x = 0 gives
        // -halfScaledSize and x = width gives scaledSize - halfScaledSize.
        light.getPlacement().setX(x / width * EntertainmentPlacementLayout.scaledSize - EntertainmentPlacementLayout.halfScaledSize);
        // y is flipped: the top (y = 0) gives scaledSize - halfScaledSize and y = width gives
        // -halfScaledSize.
        light.getPlacement().setY((1 - y / width) * EntertainmentPlacementLayout.scaledSize - EntertainmentPlacementLayout.halfScaledSize);
        light.requestLayout();
    }

    /** Told when a light starts to move and where it was dropped. */
    public interface DraggingListener {
        void onDragStarted(LightPlacementView view);

        void onDragEnded(LightPlacementView view);
    }
}
