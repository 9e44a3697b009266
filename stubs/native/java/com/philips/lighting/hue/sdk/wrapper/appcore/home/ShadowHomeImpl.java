/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * HomeImpl, the native Home. It holds the home's bridges as SDK-layer Bridges, connected through
 * their LocalBridgeConnection while the home is online (made active, not suspended). Adding a
 * bridge searches the addresses BridgeProbe names (or the given IP, or the bridge the home was
 * made for), then connects the first one not yet in the home, waiting for its link button when
 * this device has no user name for it (KnownBridges). Messages go to the call's sink and to the
 * subscribed handlers of their kind; every call given a sink ends with an OperationFinished
 * message (OperationFailed or OperationCancelled when it did not succeed).
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeMessage;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.HomeMessage;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.NativeMessages;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationMessage;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeProbe;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue.sdk.wrapper.utilities.Operation;
import com.philips.lighting.hue.sdk.wrapper.utilities.Subscription;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(className = "com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeImpl")
public class ShadowHomeImpl {
    private ShadowHomeManagerImpl manager;
    private HomeImpl home;
    private volatile String id;
    private volatile BridgeInfo target;
    private volatile String portalAccountGuid = "";
    private volatile String loggedInPortalId;
    private volatile boolean online;
    private volatile boolean suspended;
    private final List<HomeBridge> bridges = new CopyOnWriteArrayList<HomeBridge>();
    private final List<Object> handlers = new CopyOnWriteArrayList<Object>();
    private final Map<String, NativeOperation> suspendedOperations = new ConcurrentHashMap<String, NativeOperation>();

    void init(ShadowHomeManagerImpl manager, HomeImpl home, String id) {
        this.manager = manager;
        this.home = home;
        this.id = id;
    }

    HomeImpl home() {
        return home;
    }

    void setTarget(BridgeInfo target) {
        this.target = target;
        this.portalAccountGuid = target.getPortalAccountGuid();
    }

    void restore(JsonNode stored) {
        portalAccountGuid = stored.path("portalAccountGuid").asText("");
        JsonNode storedTarget = stored.path("target");
        if (storedTarget.isObject()) {
            target = new BridgeInfo(storedTarget.path("uniqueId").asText(""), storedTarget.path("ipAddress").asText(""),
                    storedTarget.path("portalAccountGuid").asText(""));
        }
        for (JsonNode bridge : stored.path("bridges")) {
            String bridgeId = bridge.path("id").asText();
            String ip = bridge.path("ip").asText();
            bridges.add(new HomeBridge(bridgeId, new Bridge(ip, KnownBridges.retrieveWhitelistEntry(bridgeId))));
        }
    }

    ObjectNode toJson() {
        ObjectNode stored = JsonMapperProvider.getJsonMapper().createObjectNode();
        stored.put("id", id);
        stored.put("portalAccountGuid", portalAccountGuid);
        BridgeInfo bridgeInfo = target;
        if (bridgeInfo != null) {
            stored.putObject("target").put("uniqueId", bridgeInfo.getUniqueId())
                    .put("ipAddress", bridgeInfo.getIpAddress()).put("portalAccountGuid", bridgeInfo.getPortalAccountGuid());
        }
        ArrayNode storedBridges = stored.putArray("bridges");
        for (HomeBridge bridge : bridges) {
            storedBridges.addObject().put("id", bridge.id).put("ip", bridge.ip());
        }
        return stored;
    }

    boolean hasBridge(String bridgeId) {
        for (HomeBridge bridge : bridges) {
            if (bridge.id.equals(bridgeId)) {
                return true;
            }
        }
        return false;
    }

    /** Hands a message to the sink (may be null) and to the handlers subscribed to its kind. */
    void deliver(Message message, MessageSink sink) {
        if (sink != null) {
            sink.onMessage(message);
        }
        for (Object handler : handlers) {
            if (handler instanceof MessageHandler) {
                ((MessageHandler) handler).onMessage(message);
            } else if (handler instanceof BridgeMessageHandler && message instanceof BridgeMessage) {
                ((BridgeMessageHandler) handler).onMessage((BridgeMessage) message);
            } else if (handler instanceof HomeMessageHandler && message instanceof HomeMessage) {
                ((HomeMessageHandler) handler).onMessage((HomeMessage) message);
            } else if (handler instanceof OperationMessageHandler && message instanceof OperationMessage) {
                ((OperationMessageHandler) handler).onMessage((OperationMessage) message);
            }
        }
    }

    /**
     * Connects the bridges (those that fail stay in the home) and ends the call; a bridge this
     * device has no user name for waits for its link button.
     */
    void goOnline(MessageSink sink, String call) {
        online = true;
        suspended = false;
        List<String> failures = new ArrayList<String>();
        for (HomeBridge bridge : bridges) {
            if (bridge.bridge.getBridgeConnection(BridgeConnectionType.LOCAL).isConnected()) {
                continue;
            }
            try {
                ConnectAttempt attempt = ConnectAttempt.start(bridge.bridge,
                        () -> deliver(NativeMessages.waitingForPushlink(bridge.bridge, BridgeConnectionType.LOCAL), sink));
                if (attempt.await(() -> false)) {
                    bridge.connected = true;
                    deliver(NativeMessages.connectionEstablished(bridge.bridge, BridgeConnectionType.LOCAL), sink);
                } else {
                    failures.add(bridge.id + ": " + attempt.getErrors());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                failures.add(bridge.id + ": interrupted");
            }
        }
        deliver(failures.isEmpty() ? NativeMessages.operationFinished(call)
                : NativeMessages.operationFailed(call + ": " + failures), sink);
    }

    void goOffline() {
        online = false;
        for (HomeBridge bridge : bridges) {
            bridge.disconnect();
        }
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected String getId() {
        return id;
    }

    /**
     * Joins the home to a portal account: refused when it has no bridge, or when its bridges were
     * added under another account.
     */
    @Implementation
    protected void login(final String portalId, final MessageSink sink) {
        ShadowHomeManagerImpl.WORK.execute(() -> {
            if (bridges.isEmpty()) {
                deliver(NativeMessages.noBridgeForPortalAccount(portalId), sink);
                deliver(NativeMessages.operationFailed("login: no bridge"), sink);
            } else if (!portalAccountGuid.isEmpty() && !portalAccountGuid.equals(portalId)) {
                deliver(NativeMessages.portalBridgeMismatch(portalId), sink);
                deliver(NativeMessages.operationFailed("login: other portal account"), sink);
            } else {
                portalAccountGuid = portalId;
                loggedInPortalId = portalId;
                manager.save();
                deliver(NativeMessages.loggedIn(portalId), sink);
                deliver(NativeMessages.operationFinished("login"), sink);
            }
        });
    }

    @Implementation
    protected void logout(final MessageSink sink) {
        ShadowHomeManagerImpl.WORK.execute(() -> {
            if (loggedInPortalId != null) {
                loggedInPortalId = null;
                deliver(NativeMessages.loggedOut(), sink);
            }
            deliver(NativeMessages.operationFinished("logout"), sink);
        });
    }

    @Implementation
    protected void suspend(final MessageSink sink) {
        ShadowHomeManagerImpl.WORK.execute(() -> {
            if (online) {
                goOffline();
                suspended = true;
            }
            deliver(NativeMessages.operationFinished("suspend"), sink);
        });
    }

    /** Online again when suspended; otherwise the call only finishes. */
    @Implementation
    protected void resume(final MessageSink sink) {
        ShadowHomeManagerImpl.WORK.execute(() -> {
            if (suspended) {
                goOnline(sink, "resume");
            } else {
                deliver(NativeMessages.operationFinished("resume"), sink);
            }
        });
    }

    @Implementation
    protected Operation resumeOperation(String operationId, MessageSink sink) {
        NativeOperation operation = suspendedOperations.remove(operationId);
        if (operation != null) {
            operation.resume(sink);
        }
        return operation;
    }

    @Implementation
    protected void suspendOperation(Operation operation, String id, MessageSink sink) {
        if (operation instanceof NativeOperation) {
            ((NativeOperation) operation).suspend();
            suspendedOperations.put(id, (NativeOperation) operation);
            deliver(NativeMessages.operationFinished("suspendOperation"), sink);
        } else {
            deliver(NativeMessages.operationFailed("suspendOperation: not an operation of a home"), sink);
        }
    }

    @Implementation
    protected List<Bridge> bridges() {
        List<Bridge> list = new ArrayList<Bridge>();
        for (HomeBridge bridge : bridges) {
            list.add(bridge.bridge);
        }
        return list;
    }

    /** There is no portal to authenticate with here: the documented empty answer of a failure. */
    @Implementation
    protected String createPortalAuthenticationUrl() {
        return "";
    }

    @Implementation
    protected Operation addBridge(MessageSink sink) {
        return startAdding(null, sink);
    }

    @Implementation
    protected Operation addBridgeWithIp(String ipAddress, MessageSink sink) {
        return startAdding(ipAddress, sink);
    }

    private Operation startAdding(final String ipAddress, MessageSink sink) {
        final NativeOperation operation = new NativeOperation(this, sink);
        ShadowHomeManagerImpl.WORK.execute(() -> add(operation, ipAddress));
        return operation;
    }

    private void add(NativeOperation operation, String ipAddress) {
        operation.send(NativeMessages.discoveryStarted());
        BridgeInfo bridgeInfo = target;
        List<String> addresses;
        if (ipAddress != null) {
            addresses = Collections.singletonList(ipAddress);
        } else if (bridgeInfo != null && !bridgeInfo.getIpAddress().isEmpty()) {
            addresses = Collections.singletonList(bridgeInfo.getIpAddress());
        } else {
            addresses = BridgeProbe.searchedAddresses();
        }
        List<BridgeProbe.Found> found = new ArrayList<BridgeProbe.Found>();
        for (BridgeProbe.Found bridge : BridgeProbe.probeAll(addresses)) {
            if (bridgeInfo == null || bridgeInfo.getUniqueId().isEmpty() || bridgeInfo.getUniqueId().equalsIgnoreCase(bridge.id)) {
                found.add(bridge);
            }
        }
        operation.send(NativeMessages.discoveryFinished(manager.countNew(found), found.size()));
        if (operation.isCancelled()) {
            operation.send(NativeMessages.operationCancelled());
            return;
        }
        if (found.isEmpty()) {
            operation.send(NativeMessages.newBridgesNotFound());
            operation.send(NativeMessages.operationFailed("addBridge: no bridge found"));
            return;
        }
        BridgeProbe.Found chosen = null;
        for (BridgeProbe.Found bridge : found) {
            if (chosen == null && !hasBridge(bridge.id)) {
                chosen = bridge;
            }
        }
        if (chosen == null) {
            operation.send(NativeMessages.homeAlreadyHasBridge(found.get(0).id));
            operation.send(NativeMessages.operationFailed("addBridge: the home has the bridge"));
            return;
        }
        if (!manager.startAdding(chosen.id)) {
            operation.send(NativeMessages.bridgeAlreadyBusy(chosen.id));
            operation.send(NativeMessages.operationFailed("addBridge: bridge busy"));
            return;
        }
        try {
            connectNew(operation, chosen);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            operation.send(NativeMessages.operationCancelled());
        } finally {
            manager.stopAdding(chosen.id);
        }
    }

    /**
     * Connects with the user name this device keeps for the bridge, or, when it has none or the
     * bridge refuses it, with a new one granted after the link button.
     */
    private void connectNew(NativeOperation operation, BridgeProbe.Found found) throws InterruptedException {
        String userName = KnownBridges.retrieveWhitelistEntry(found.id);
        Bridge bridge = new Bridge(found.ip, userName);
        ConnectAttempt attempt = connect(operation, bridge);
        boolean connected = attempt.await(operation::isCancelled);
        if (!connected && userName != null && attempt.userNameRefused() && !operation.isCancelled()) {
            bridge = new Bridge(found.ip, null);
            attempt = connect(operation, bridge);
            connected = attempt.await(operation::isCancelled);
        }
        if (operation.isCancelled()) {
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
            operation.send(NativeMessages.operationCancelled());
            return;
        }
        if (!connected) {
            List<HueError> errors = attempt.getErrors();
            operation.send(NativeMessages.failedToConnect(errors.toString()));
            operation.send(NativeMessages.operationFailed("addBridge: " + errors));
            return;
        }
        HomeBridge added = new HomeBridge(found.id, bridge);
        added.connected = true;
        bridges.add(added);
        online = true;
        manager.save();
        operation.send(NativeMessages.bridgeAdded(bridge));
        operation.send(NativeMessages.connectionEstablished(bridge, BridgeConnectionType.LOCAL));
        operation.send(NativeMessages.operationFinished("addBridge"));
    }

    private ConnectAttempt connect(final NativeOperation operation, final Bridge bridge) {
        return ConnectAttempt.start(bridge,
                () -> operation.send(NativeMessages.waitingForPushlink(bridge, BridgeConnectionType.LOCAL)));
    }

    @Implementation
    protected void removeBridge(final Bridge bridge, final MessageSink sink) {
        ShadowHomeManagerImpl.WORK.execute(() -> {
            for (HomeBridge homeBridge : bridges) {
                if (homeBridge.bridge == bridge) {
                    homeBridge.disconnect();
                    bridges.remove(homeBridge);
                }
            }
            manager.save();
            deliver(NativeMessages.operationFinished("removeBridge"), sink);
        });
    }

    @Implementation
    protected Subscription subscribeForHomeMessages(HomeMessageHandler handler) {
        return subscribe(handler);
    }

    @Implementation
    protected Subscription subscribeForOperationMessages(OperationMessageHandler handler) {
        return subscribe(handler);
    }

    @Implementation
    protected Subscription subscribeForBridgeMessages(BridgeMessageHandler handler) {
        return subscribe(handler);
    }

    @Implementation
    protected Subscription subscribeForAllMessages(MessageHandler handler) {
        return subscribe(handler);
    }

    private Subscription subscribe(final Object handler) {
        handlers.add(handler);
        return () -> handlers.remove(handler);
    }

    /**
     * A bridge of the home. Its connection is watched: when it drops while the home did not take
     * it offline, BridgeConnectionLost goes to the handlers.
     */
    private final class HomeBridge extends BridgeConnectionCallback {
        final String id;
        final Bridge bridge;
        volatile boolean connected;
        volatile boolean disconnecting;

        HomeBridge(String id, Bridge bridge) {
            this.id = id;
            this.bridge = bridge;
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).addConnectionCallback(this);
        }

        String ip() {
            return ((LocalBridgeConnectionOptions) bridge
                    .getBridgeConnection(BridgeConnectionType.LOCAL).getConnectionOptions()).getConnectionIp();
        }

        void disconnect() {
            disconnecting = true;
            connected = false;
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }

        @Override
        public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
            if (state == ConnectionState.CONNECTED) {
                connected = true;
                disconnecting = false;
            } else if (state == ConnectionState.DISCONNECTED && connected && !disconnecting) {
                connected = false;
                deliver(NativeMessages.connectionLost(bridge, BridgeConnectionType.LOCAL), null);
            }
        }

        @Override
        public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
        }
    }
}
