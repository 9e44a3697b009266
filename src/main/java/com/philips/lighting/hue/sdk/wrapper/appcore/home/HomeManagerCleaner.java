package com.philips.lighting.hue.sdk.wrapper.appcore.home;

/**
 * Erases all persisted state, not just one Home's.
 */
public interface HomeManagerCleaner {

    /**
     * Deletes all persisted state.
     * Please note, do not call this, unless you really want to erase all stored data.
     */
    void resetPersistence();

}
