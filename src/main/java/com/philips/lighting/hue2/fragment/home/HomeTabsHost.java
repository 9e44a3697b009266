package com.philips.lighting.hue2.fragment.home;

/**
 * The screen holding the home tabs; a tab asks it whether it is the one shown.
 */
public interface HomeTabsHost {
    boolean isTabActive(int index);
}
