package com.philips.lighting.hue2.fragment.home;

/**
 * The host of the home tabs, asked by a tab whether it is the one on show.
 */
public interface TabVisibilityProvider {

    boolean isTabSelected(int index);

    boolean isTabVisible(int index);
}
