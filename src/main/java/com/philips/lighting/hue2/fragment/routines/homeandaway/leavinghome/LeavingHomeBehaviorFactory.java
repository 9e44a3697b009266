/*
 * Builds the leaving-home behavior from the home & away settings read off the given bridge, with
 * the resources passed along.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehavior;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;

/**
 * Home & away's leaving home as the bridge has it programmed.
 */
public class LeavingHomeBehaviorFactory {

    /**
     * Nothing is cached here; each call builds a fresh behavior from the bridge given.
     */
    public HomeAndAwayBehavior create(Bridge bridge, Resources resources) {
        return new HomeAndAwayBehavior(HomeAndAwaySettings.fromBridge(bridge, resources));
    }
}
