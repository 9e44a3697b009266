/*
 * Answers questions about a Bridge's connections. On each call it looks up the bridge's LOCAL and
 * REMOTE BridgeConnection objects and tests whether they exist, are connected and are
 * authenticated. The compound checks are built from hasConnectedConnection$sdk_wrapper_release and
 * hasConnectedAuthenticatedConnection$sdk_wrapper_release, so they share one rule: a missing
 * connection counts as not connected. The helper keeps no state of its own. Two further methods
 * read the known-bridges whitelist entry for a bridge and the portal-services flag.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgePortalConfiguration;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import kotlin.jvm.internal.Intrinsics;

public final class BridgeConnectionHelper {
    private final BridgeConnection getBridgeConnection(Bridge bridge, BridgeConnectionType connectionType) {
        return bridge.getBridgeConnection(connectionType);
    }

    /**
     * Tests only that a connection object exists for the type, not whether it is connected or
     * authenticated.
     */
    private final boolean hasConnection(Bridge bridge, BridgeConnectionType connectionType) {
        return bridge.getBridgeConnection(connectionType) != null;
    }

    public final String getUserNameFromBridgeConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        String identifier = bridge.getIdentifier();
        // A bridge without an identifier is looked up with an empty string, so the lookup never
        // receives null.
        if (identifier == null) {
            identifier = "";
        }
        return KnownBridges.retrieveWhitelistEntry(identifier);
    }

    public final boolean hasAnyAuthenticatedConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // Local is checked first, and remote is consulted only when local is not both connected
        // and authenticated.
        return hasConnectedAuthenticatedLocalConnection(bridge) || hasConnectedAuthenticatedRemoteConnection(bridge);
    }

    public final boolean hasAnyConnectedConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // Needs only connectivity, so an unauthenticated but connected local or remote link is
        // enough for true.
        return hasConnectedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.LOCAL) || hasConnectedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.REMOTE);
    }

    public final boolean hasConnectedAuthenticatedConnection$sdk_wrapper_release(Bridge bridge, BridgeConnectionType connectionType) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        Intrinsics.checkNotNullParameter(connectionType, "connectionType");
        BridgeConnection bridgeConnection = getBridgeConnection(bridge, connectionType);
        // All three conditions must hold, so a connection that is connected but not yet
        // authenticated gives false.
        return bridgeConnection != null && bridgeConnection.isConnected() && bridgeConnection.isAuthenticated();
    }

    public final boolean hasConnectedAuthenticatedLocalConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        return hasConnectedAuthenticatedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.LOCAL);
    }

    public final boolean hasConnectedAuthenticatedOnlyLocalConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // The remote side blocks this as soon as it is connected, authenticated or not. For
        // example, a local connection that is connected and authenticated, together with a remote
        // one that is connected but unauthenticated, gives false.
        return !hasConnectedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.REMOTE) && hasConnectedAuthenticatedLocalConnection(bridge);
    }

    public final boolean hasConnectedAuthenticatedOnlyRemoteConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // Mirrors the local-only check: any connected local connection makes this false, even an
        // unauthenticated one.
        return !hasConnectedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.LOCAL) && hasConnectedAuthenticatedRemoteConnection(bridge);
    }

    public final boolean hasConnectedAuthenticatedRemoteConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        return hasConnectedAuthenticatedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.REMOTE);
    }

    public final boolean hasConnectedConnection$sdk_wrapper_release(Bridge bridge, BridgeConnectionType connectionType) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        Intrinsics.checkNotNullParameter(connectionType, "connectionType");
        BridgeConnection bridgeConnection = getBridgeConnection(bridge, connectionType);
        return bridgeConnection != null && bridgeConnection.isConnected();
    }

    public final boolean hasRemoteConnection(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // True even while the remote connection exists but is disconnected.
        return hasConnection(bridge, BridgeConnectionType.REMOTE);
    }

    public final boolean isLocallyConnected(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        // Same test as hasConnectedAuthenticatedLocalConnection: the local connection must be both
        // connected and authenticated.
        return hasConnectedAuthenticatedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.LOCAL);
    }

    public final boolean isRemotelyConnected(Bridge bridge) {
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        return hasConnectedAuthenticatedConnection$sdk_wrapper_release(bridge, BridgeConnectionType.REMOTE);
    }

    public final boolean portalServiceEnabled(BridgePortalConfiguration portalConfiguration) {
        Boolean portalServices;
        // A null configuration and a null flag both give false, so only an explicit true enables
        // portal services.
        if (!(portalConfiguration == null || (portalServices = portalConfiguration.getPortalServices()) == null)) {
            return portalServices.booleanValue();
        }
        return false;
    }
}
