package com.philips.lighting.hue2.bridge;

/**
 * Told when a log-in URL from the portal could not be taken on.
 */
public interface LoginCallback {

    void onLogInFailed();
}
