package com.philips.lighting.hue2.fragment.routines.homeandaway;

import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehavior;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;

/**
 * The home & away screen, told of a changed behaviour: settings handed back by the coming home or
 * leaving home screen (which carry the whole behaviour) become its behaviour.
 */
public interface HomeAndAwayListener extends HomeAndAwayParent {
    void onBehaviorChanged(HomeAndAwayBehavior behavior);

    @Override
    default void setSettings(HomeAndAwaySettings settings) {
        onBehaviorChanged(new HomeAndAwayBehavior(settings));
    }
}
