/*
 * Lets a parent grab a whole touch stream and fan it out to registered listeners.
 * onInterceptTouchEvent keeps a copy of the latest down event and, while intercepting is enabled,
 * claims every gesture, so the events go to onTouchEvent. onTouchEvent then passes each event to
 * the listeners in the order they were added and consumes it. While intercepting is disabled, both
 * methods defer to FrameLayout.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import timber.log.Timber;

public class TouchInterceptingView extends FrameLayout {

    private MotionEvent lastDownEvent;
    private ArrayList<TouchListener> listeners = new ArrayList<>();
    private boolean interceptingEnabled;

    public TouchInterceptingView(Context context) {
        super(context);
    }

    public TouchInterceptingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTouchListener(TouchListener listener) {
        listeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        listeners.remove(listener);
    }

    public MotionEvent getLastDownEvent() {
        return lastDownEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // MotionEvent.obtain makes a new copy, because the event passed in is reused by
                // the framework after dispatch.
                lastDownEvent = MotionEvent.obtain(ev);
                break;
        }

        // Returning true here steals the rest of the gesture from child views, including any child
        // that already got the down event.
        if (interceptingEnabled) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptingEnabled) {
            return super.onTouchEvent(event);
        }

        // If a listener adds or removes listeners during this loop, the iterator throws. The error
        // is logged, the listeners after it miss this event, and the event still counts as
        // consumed.
        try {
            for (TouchListener listener : listeners) {
                listener.dispatchTouch(event);
            }
        } catch (ConcurrentModificationException exception) {
            Timber.e(exception);
        }

        return true;
    }

    public void setInterceptingEnabled(boolean value) {
        interceptingEnabled = value;
    }

    public interface TouchListener {

        void dispatchTouch(MotionEvent event);

    }

}
