package com.philips.lighting.hue2.fragment.home;

/**
 * The parent of the home tabs' pages: which tab is selected and which one is on show.
 */
public interface TabVisibilityProvider {

    boolean isTabSelected(int index);

    boolean isTabVisible(int index);
}
