package com.philips.lighting.hue2.bridgeapi.sdk.lookup.factory;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;

/**
 * Finds a bridge by its id among the bridges the app is connected to.
 */
public final class BridgeLookupFactory {

    public BridgeLookupFactory(Context context) {
    }

    public BridgeLookup create(final String bridgeId) {
        return () -> {
            BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
            return wrapper != null && bridgeId != null && bridgeId.equalsIgnoreCase(wrapper.getIdentifier()) ? wrapper : null;
        };
    }

    /** The bridge looked for, when the app is connected to it; null otherwise. */
    public interface BridgeLookup {
        BridgeWrapper find();
    }
}
