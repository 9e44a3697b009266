package com.philips.lighting.hue2.fragment.routines.homeandaway;

import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;

/**
 * The screen of home & away, which takes the settings its coming home and leaving home screens
 * hand back.
 */
public interface HomeAndAwayParent {
    void setSettings(HomeAndAwaySettings settings);
}
