package com.philips.lighting.hue2.common;

import android.content.res.Resources;

/**
 * Keeps the application's resources for code that has no context at hand.
 */
public final class ResourceInitializer {
    private static Resources resources;

    private ResourceInitializer() {
    }

    public static void init(Resources appResources) {
        resources = appResources;
    }

    public static Resources getResources() {
        return resources;
    }
}
