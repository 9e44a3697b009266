package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bridge reached at an IP address with a user name: its state as last read over the REST API
 * (kept fresh by the heartbeat of its connection), and the way changes are sent to it.
 */
public class Bridge {
    private final LocalBridgeConnection localConnection;
    private final BridgeState bridgeState = new BridgeState(this);
    private volatile BridgeConfiguration bridgeConfiguration = new BridgeConfiguration();
    private final List<BridgeStateUpdatedCallback> stateCallbacks =
            new CopyOnWriteArrayList<BridgeStateUpdatedCallback>();

    /**
     * A bridge at the given address; a null user name makes connecting ask the bridge for one.
     */
    public Bridge(String ipAddress, String userName) {
        localConnection = new LocalBridgeConnection(this, new LocalBridgeConnectionOptions(ipAddress, userName));
    }

    /**
     * The bridge id from its config, in lower case; null until the config was read.
     */
    public String getIdentifier() {
        String bridgeId = bridgeConfiguration.getBridgeId();
        return bridgeId == null ? null : bridgeId.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return bridgeConfiguration.getName();
    }

    /**
     * The local connection for LOCAL and LOCAL_REMOTE; null for REMOTE, there being no remote
     * connection.
     */
    public BridgeConnection getBridgeConnection(BridgeConnectionType connectionType) {
        return connectionType == BridgeConnectionType.REMOTE ? null : localConnection;
    }

    public BridgeState getBridgeState() {
        return bridgeState;
    }

    public BridgeConfiguration getBridgeConfiguration() {
        return bridgeConfiguration;
    }

    public void addBridgeStateUpdatedCallback(BridgeStateUpdatedCallback callback) {
        stateCallbacks.add(callback);
    }

    /**
     * Sends the set fields of a bridge configuration to /config.
     */
    public void updateConfiguration(DeviceConfiguration configuration, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        sendChange("PUT", "/config", ((BridgeConfiguration) configuration).toJson(), connectionType, callback);
    }

    /**
     * Reads the resource lists of a cache type again and tells the state callbacks. Runs on the
     * connection's worker; returns the errors that stopped it (empty when all was read).
     */
    public List<HueError> refresh(BridgeStateCacheType cacheType) {
        for (String resource : cacheType.getResources()) {
            LocalBridgeConnection.Reply reply = localConnection.send("GET", "/" + resource, null);
            List<HueError> errors = reply.getErrors();
            if (!errors.isEmpty()) {
                return errors;
            }
            if (!reply.getJson().isObject()) {
                return Collections.<HueError>singletonList(
                        new SDKError(ReturnCode.INVALID_RESPONSE, "Not an object: /" + resource));
            }
            if (resource.equals("config")) {
                bridgeConfiguration = new BridgeConfiguration(reply.getJson());
            } else {
                bridgeState.update(resource, reply.getJson());
            }
            for (BridgeStateUpdatedCallback callback : stateCallbacks) {
                callback.onBridgeStateUpdated(this, BridgeStateUpdatedEvent.forResource(resource));
            }
        }
        if (cacheType == BridgeStateCacheType.FULL_CONFIG) {
            for (BridgeStateUpdatedCallback callback : stateCallbacks) {
                callback.onBridgeStateUpdated(this, BridgeStateUpdatedEvent.FULL_CONFIG);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Sends a change (PUT, POST or DELETE of a path below /api/&lt;user&gt;) on the connection's
     * worker. When the bridge took any of it, the changed resource list is read again before the
     * callback (which may be null) gets the bridge's success and error entries.
     */
    public void sendChange(final String method, final String path, final ObjectNode body,
            BridgeConnectionType connectionType, final BridgeResponseCallback callback) {
        if (getBridgeConnection(connectionType) == null) {
            if (callback != null) {
                callback.handleCallback(this, ReturnCode.NOT_CONNECTED, Collections.<ClipResponse>emptyList(),
                        Collections.<HueError>singletonList(new SDKError(ReturnCode.NOT_CONNECTED, "No such connection")));
            }
            return;
        }
        localConnection.execute(() -> {
            LocalBridgeConnection.Reply reply = localConnection.send(method, path, body == null ? null : body.toString());
            List<HueError> errors = new ArrayList<HueError>(reply.getErrors());
            List<ClipResponse> responses = reply.getSuccesses();
            if (!responses.isEmpty()) {
                errors.addAll(refresh(cacheTypeOf(path)));
            }
            if (callback != null) {
                callback.handleCallback(this, errors.isEmpty() ? ReturnCode.SUCCESS : ReturnCode.ERROR, responses, errors);
            }
        });
    }

    /**
     * Reads one resource (e.g. "capabilities") on the connection's worker and hands it to the
     * reader before telling the callback.
     */
    public void readResource(final String resource, final ResourceReader reader, final BridgeResponseCallback callback) {
        localConnection.execute(() -> {
            LocalBridgeConnection.Reply reply = localConnection.send("GET", "/" + resource, null);
            List<HueError> errors = reply.getErrors();
            if (errors.isEmpty()) {
                reader.read(reply.getJson());
            }
            callback.handleCallback(this, errors.isEmpty() ? ReturnCode.SUCCESS : ReturnCode.ERROR,
                    Collections.<ClipResponse>emptyList(), errors);
        });
    }

    /**
     * The lists a change below the path can have altered: a light's or group's state shows in
     * both lights and groups.
     */
    private static BridgeStateCacheType cacheTypeOf(String path) {
        String resource = path.split("/")[1];
        switch (resource) {
            case "lights":
            case "groups":
                return BridgeStateCacheType.LIGHTS_AND_GROUPS;
            case "sensors":
                return BridgeStateCacheType.SENSORS_AND_SWITCHES;
            default:
                return BridgeStateCacheType.FULL_CONFIG;
        }
    }

    /**
     * Takes the JSON of a resource read with readResource.
     */
    public interface ResourceReader {
        void read(JsonNode resource);
    }
}
