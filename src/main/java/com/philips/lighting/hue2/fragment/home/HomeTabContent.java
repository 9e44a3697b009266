package com.philips.lighting.hue2.fragment.home;

/**
 * A page of the home screen's tabs; each tab takes the calls that concern it. The explore tab is
 * told when it comes on show and when it goes; the routines and settings tabs take over the
 * toolbar when they become the tab on show (isRootFragment); the routines tab stops its time zone
 * check; the settings tab hears that it was entered.
 */
public interface HomeTabContent {

    default void onViewVisible() {
    }

    default void onViewHidden() {
    }

    default void isRootFragment() {
    }

    default void stopTimezoneHandler() {
    }

    default void onSettingsEntered() {
    }
}
