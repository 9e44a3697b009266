/*
 * Forwards the persistence reset directly to native code and holds no Java state.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

public final class HomeManagerCleanerImpl implements  HomeManagerCleaner {

    @Override
    public final native void resetPersistence();
}
