package com.philips.lighting.hue2.common.state;

import com.philips.lighting.hue2.common.AppState;

/**
 * The process's AppState, published by the Application once it is built.
 */
public final class AppStateHolder {
    public static volatile AppState instance;

    private AppStateHolder() {
    }
}
