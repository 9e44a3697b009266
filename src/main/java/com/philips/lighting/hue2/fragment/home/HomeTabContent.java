package com.philips.lighting.hue2.fragment.home;

/**
 * A page of the home screen's tabs, told when it comes on show and when it goes.
 */
public interface HomeTabContent {

    void onViewVisible();

    void onViewHidden();
}
