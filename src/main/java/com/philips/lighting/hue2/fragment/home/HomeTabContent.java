package com.philips.lighting.hue2.fragment.home;

/**
 * A screen shown as one of the home tabs: it takes over the toolbar when it becomes the tab on
 * show. The routines tab also stops its time zone check, the settings tab hears that it was
 * entered; the other tabs have neither.
 */
public interface HomeTabContent {

    void isRootFragment();

    default void stopTimezoneHandler() {
    }

    default void onSettingsEntered() {
    }
}
