package com.philips.lighting.hue2.bridge.info;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * The identifier of a bridge; none for no bridge.
 */
public class BridgeIdentifierProvider {

    public String getIdentifier(Bridge bridge) {
        return bridge != null ? bridge.getIdentifier() : null;
    }
}
