package com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehavior;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;

/**
 * Home & away's coming home as the bridge has it programmed.
 */
public class ComingHomeBehaviorFactory {

    public HomeAndAwayBehavior create(Bridge bridge, Resources resources) {
        return new HomeAndAwayBehavior(HomeAndAwaySettings.fromBridge(bridge, resources));
    }
}
