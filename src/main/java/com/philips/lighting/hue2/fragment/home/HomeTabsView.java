package com.philips.lighting.hue2.fragment.home;

/**
 * The home screen's tab bar: which tab shows and which badges are on.
 */
public interface HomeTabsView {

    void selectTab(int index);

    boolean isTabSelected(int index);

    void setExploreBadgeVisibility(boolean isVisible);

    void setSettingsBadgeVisibility(boolean visible);
}
