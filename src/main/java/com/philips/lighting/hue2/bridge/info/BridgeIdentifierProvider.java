package com.philips.lighting.hue2.bridge.info;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgePortalConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateState;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The identifier of a bridge (none for no bridge), and what its update state allows.
 */
public class BridgeIdentifierProvider {

    public String getIdentifier(Bridge bridge) {
        return bridge != null ? bridge.getIdentifier() : null;
    }

    /** Whether the bridge's software update is in that state; false for no bridge. */
    public boolean hasUpdateState(Bridge bridge, SystemSoftwareUpdateState state) {
        SystemSoftwareUpdate update = bridge != null ? bridge.getBridgeConfiguration().getSystemSoftwareUpdate() : null;
        return update != null && update.getUpdateState() == state;
    }

    /**
     * Whether the bridge can install its update on its own through its portal connection, so that
     * nobody has to watch it.
     */
    public boolean isUpdateEligible(Bridge bridge) {
        BridgePortalConfiguration portal = bridge != null ? bridge.getBridgeConfiguration().getPortalConfiguration() : null;
        return portal != null && Boolean.TRUE.equals(portal.getPortalServices());
    }

    /** Puts the lights in the bridge's order of their ids; lights it does not order keep theirs, after the others. */
    public void sortByOrder(java.util.List<com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint> lights, java.util.List<String> order) {
        java.util.Collections.sort(lights, (a, b) -> Integer.compare(rank(order, a.getIdentifier()), rank(order, b.getIdentifier())));
    }

    private static int rank(java.util.List<String> order, String identifier) {
        int index = order.indexOf(identifier);
        return index < 0 ? Integer.MAX_VALUE : index;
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

    /** Whether the app reaches the bridge on its home network: its local connection is up. */
    public boolean isInHomeNetwork(Bridge bridge) {
        com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection connection = bridge != null
                ? bridge.getBridgeConnection(com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType.LOCAL) : null;
        return connection != null && connection.isConnected();
    }

    /**
     * The same moment on the bridge's clock (its time zone; this device's while the bridge has
     * none).
     */
    public Calendar toBridgeTime(Bridge bridge, Calendar time) {
        String zone = bridge != null && bridge.getBridgeConfiguration().getTimeConfiguration() != null
                ? bridge.getBridgeConfiguration().getTimeConfiguration().getTimeZone() : null;
        Calendar bridgeTime = Calendar.getInstance(zone != null ? TimeZone.getTimeZone(zone) : TimeZone.getDefault());
        bridgeTime.setTimeInMillis(time.getTimeInMillis());
        return bridgeTime;
    }
}
