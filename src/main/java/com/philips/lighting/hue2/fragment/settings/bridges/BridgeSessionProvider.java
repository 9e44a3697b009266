package com.philips.lighting.hue2.fragment.settings.bridges;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.BridgeManager;

/**
 * The app's bridge session, for the screens outside the main activity.
 */
public class BridgeSessionProvider {

    public BridgeManager getBridgeSession() {
        return HuePlayApplication.getInstance().getBridgeManager();
    }
}
