package com.philips.lighting.hue2.common;

/**
 * Told by OnProcessLifecycleListener when the app as a whole comes to the foreground or leaves it.
 */
public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
