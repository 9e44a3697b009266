package com.philips.lighting.hue2;

/**
 * The overlay that dims the main screen while it waits (for the bridge, say); dismissing it shows
 * the screen's content again.
 */
public class OverlayManager {
    private final MainActivity activity;

    public OverlayManager(MainActivity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (activity.isContentOverlayVisible()) {
            activity.setContentOverlay(false);
        }
    }
}
