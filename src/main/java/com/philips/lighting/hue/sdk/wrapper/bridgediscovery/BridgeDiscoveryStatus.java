/*
 * Lists the outcomes of a bridge discovery run and converts between sets of them and bit masks.
 * Each constant's flag is one bit chosen by its ordinal, so reordering the constants changes every
 * mask value.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import java.util.EnumSet;

public enum BridgeDiscoveryStatus {

    SUCCESS,

    CANCELED,

    BRIDGE_DISCOVERY_FAILURE,

    BRIDGE_NOT_FOUND;

    public final int flag;

    private BridgeDiscoveryStatus() {
        // SUCCESS gets 1, CANCELED 2, BRIDGE_DISCOVERY_FAILURE 4 and BRIDGE_NOT_FOUND 8.
        flag = 1 << ordinal();
    }

    /**
     * Tests each constant's bit against the mask; flags 6 yields CANCELED and
     * BRIDGE_DISCOVERY_FAILURE, while bits above 8 add nothing and a mask of 0 gives an empty set.
     */
    static EnumSet<BridgeDiscoveryStatus> enumSetFromValue(long flags) {
        EnumSet<BridgeDiscoveryStatus> enumSet = EnumSet.noneOf(BridgeDiscoveryStatus.class);
        for (BridgeDiscoveryStatus BridgeDiscoveryStatus : EnumSet.allOf(
                BridgeDiscoveryStatus.class)) {
            if ((BridgeDiscoveryStatus.flag & flags) != 0) {
                enumSet.add(BridgeDiscoveryStatus);
            }
        }
        return enumSet;
    }

    /**
     * ORs together the bits of each member; an empty set gives 0, and passing the result to
     * enumSetFromValue returns the same set.
     */
    static long valueFromEnumSet(EnumSet<BridgeDiscoveryStatus> enumSet) {
        long flags = 0;
        for (BridgeDiscoveryStatus BridgeDiscoveryStatus : enumSet) {
            flags |= BridgeDiscoveryStatus.flag;
        }
        return flags;
    }
}
