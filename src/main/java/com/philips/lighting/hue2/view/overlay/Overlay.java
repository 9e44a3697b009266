/*
 * Puts a reconnect view over a container and later takes it off. show() inflates the layout, wires
 * its one button and adds it to the container; dismiss() removes it again.
 */
package com.philips.lighting.hue2.view.overlay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;

/**
 * A full-screen overlay over a screen's container, with one button to reconnect the bridge.
 */
public class Overlay {

    public enum Type {
        RECONNECT
    }

    private final ViewGroup container;
    private final View view;

    private Overlay(ViewGroup container, View view) {
        this.container = container;
        this.view = view;
    }

    public static Overlay show(ViewGroup container, View.OnClickListener reconnectListener) {
        // Inflated with the container for layout parameters but not attached, so that addView
        // below adds it exactly once.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.overlay_reconnect, container, false);
        view.findViewById(R.id.overlay_reconnect_button).setOnClickListener(reconnectListener);
        container.addView(view);
        return new Overlay(container, view);
    }

    public boolean isShowing() {
        // Asks whether the view is still a child of this container, so it is false once dismissed.
        return view.getParent() == container;
    }

    public void dismiss(Activity activity) {
        // The removal is posted to the UI thread, so dismiss may be called from any thread; the
        // view is gone only when that runnable has run.
        activity.runOnUiThread(() -> container.removeView(view));
    }
}
