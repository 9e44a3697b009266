package com.philips.lighting.hue2.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for a view to be laid out (to have a size), then tells it once and stops listening.
 */
public abstract class ViewTreeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;

    protected ViewTreeLayoutListener(View view) {
        this.view = view;
    }

    public abstract void onViewLaidOut();

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            onViewLaidOut();
        }
    }
}
