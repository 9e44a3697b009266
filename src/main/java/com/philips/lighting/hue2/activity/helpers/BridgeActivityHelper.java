package com.philips.lighting.hue2.activity.helpers;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.ScreenViewEvent;
import com.philips.lighting.hue2.bridge.BridgeManager;

/**
 * Ties a bridges screen to the app's bridges: the screen is tracked with the number of bridges
 * the app knows.
 */
public class BridgeActivityHelper {
    public BridgeActivityHelper(MainActivity activity, BridgeManager bridgeManager) {
    }

    public void attach(BridgeManager manager, String screenName) {
        Analytics.track(new ScreenViewEvent(screenName + "/" + manager.getKnownBridges().size()));
    }
}
