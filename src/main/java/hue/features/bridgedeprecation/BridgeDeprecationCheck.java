package hue.features.bridgedeprecation;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/** Whether the app works with a bridge: a first-generation one only while its deprecation is off. */
public final class BridgeDeprecationCheck {
    private BridgeDeprecationCheck() {
    }

    public static boolean isBridgeAccepted(Bridge bridge, boolean deprecationEnabled) {
        return bridge != null && !(deprecationEnabled && BridgeDeprecationNavigator.isBridgeDeprecated(bridge));
    }
}
