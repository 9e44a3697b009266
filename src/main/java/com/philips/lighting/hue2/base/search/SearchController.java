package com.philips.lighting.hue2.base.search;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.BridgeManager;

/**
 * Ends the current bridge's search for new lights, when the user moves on (stop) or leaves the
 * setup (cancel).
 */
public class SearchController {

    public void stop() {
        BridgeManager manager = HuePlayApplication.getInstance().getBridgeManager();
        manager.getSensorSearchManager().finishSearch(manager.getCurrentBridge());
    }

    public void cancel() {
        stop();
    }
}
