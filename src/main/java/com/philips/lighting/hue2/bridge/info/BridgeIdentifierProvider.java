package com.philips.lighting.hue2.bridge.info;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * The identifier of a bridge; none for no bridge.
 */
public class BridgeIdentifierProvider {

    public String getIdentifier(Bridge bridge) {
        return bridge != null ? bridge.getIdentifier() : null;
    }

    /** Whether both are the same bridge: both known and of one identifier. */
    public boolean isSameBridge(Bridge bridge, Bridge other) {
        String identifier = getIdentifier(bridge);
        return identifier != null && identifier.equals(getIdentifier(other));
    }

    /** The bridge's name, or its identifier while it has none; "" for no bridge. */
    public String getDisplayName(Bridge bridge) {
        if (bridge == null) {
            return "";
        }
        String name = bridge.getName();
        return name != null && !name.isEmpty() ? name : String.valueOf(bridge.getIdentifier());
    }
}
