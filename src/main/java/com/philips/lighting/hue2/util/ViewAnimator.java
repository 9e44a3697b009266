/*
 * Fades views in and out over the system's short animation time, read once from the context.
 */
package com.philips.lighting.hue2.util;

import android.content.Context;
import android.view.View;

/**
 * Shows and hides views with a short fade.
 */
public final class ViewAnimator {
    private final long duration;

    private ViewAnimator(long duration) {
        this.duration = duration;
    }

    public static ViewAnimator from(Context context) {
        return new ViewAnimator(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void show(View view) {
        // Cancelling first stops an earlier fade from finishing after this call.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }

    public void hide(View view) {
        view.animate().cancel();
        // Alpha is left at 0, so the next show fades in from invisible.
        view.setAlpha(0f);
        view.setVisibility(View.GONE);
    }
}
