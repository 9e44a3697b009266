/*
 * Part of the replacement of the native SDK library (stubs/native): the messages it sends about
 * homes, bridges, discoveries and operations. The kinds the first commit implements
 * (BridgeDiscoveryStartedImpl, OperationFailedImpl) are made as those, with their text kept by
 * their shadows; the others, which only the native library implements, are the classes below.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import org.robolectric.shadow.api.Shadow;

public final class NativeMessages {
    private NativeMessages() {
    }

    public static BridgeDiscoveryStarted discoveryStarted() {
        BridgeDiscoveryStartedImpl message = new BridgeDiscoveryStartedImpl(WrapperObject.Scope.Internal);
        ((ShadowBridgeDiscoveryStartedImpl) Shadow.extract(message)).what = "Bridge discovery started";
        return message;
    }

    public static OperationFailed operationFailed(String reason) {
        OperationFailedImpl message = new OperationFailedImpl(WrapperObject.Scope.Internal);
        ((ShadowOperationFailedImpl) Shadow.extract(message)).what = "Operation failed: " + reason;
        return message;
    }

    public static BridgeDiscoveryFinished discoveryFinished(final int newDiscovered, final int totalDiscovered) {
        class Finished extends Text implements BridgeDiscoveryFinished {
            Finished() {
                super("Bridge discovery finished: " + newDiscovered + " new of " + totalDiscovered);
            }

            @Override
            public int newDiscovered() {
                return newDiscovered;
            }

            @Override
            public int totalDiscovered() {
                return totalDiscovered;
            }
        }
        return new Finished();
    }

    public static BridgeWaitingForPushlink waitingForPushlink(Bridge bridge, BridgeConnectionType type) {
        class Waiting extends OfBridge implements BridgeWaitingForPushlink {
            Waiting() {
                super("Waiting for the link button of", bridge, type);
            }
        }
        return new Waiting();
    }

    public static BridgeConnectionEstablished connectionEstablished(Bridge bridge, BridgeConnectionType type) {
        class Established extends OfBridge implements BridgeConnectionEstablished {
            Established() {
                super("Connection established to", bridge, type);
            }
        }
        return new Established();
    }

    public static BridgeConnectionLost connectionLost(Bridge bridge, BridgeConnectionType type) {
        class Lost extends OfBridge implements BridgeConnectionLost {
            Lost() {
                super("Connection lost to", bridge, type);
            }
        }
        return new Lost();
    }

    public static BridgeAdded bridgeAdded(final Bridge bridge) {
        class Added extends Text implements BridgeAdded {
            Added() {
                super("Bridge added: " + bridge.getIdentifier());
            }

            @Override
            public Bridge bridge() {
                return bridge;
            }
        }
        return new Added();
    }

    public static BridgeAlreadyBusy bridgeAlreadyBusy(final String bridgeId) {
        class Busy extends Text implements BridgeAlreadyBusy {
            Busy() {
                super("Bridge already being added: " + bridgeId);
            }

            @Override
            public String bridgeId() {
                return bridgeId;
            }
        }
        return new Busy();
    }

    public static NewBridgesNotFound newBridgesNotFound() {
        class NotFound extends Text implements NewBridgesNotFound {
            NotFound() {
                super("No new bridge found");
            }
        }
        return new NotFound();
    }

    public static HomeAlreadyHasBridge homeAlreadyHasBridge(String bridgeId) {
        class AlreadyHas extends Text implements HomeAlreadyHasBridge {
            AlreadyHas() {
                super("The home already has bridge " + bridgeId);
            }
        }
        return new AlreadyHas();
    }

    public static FailedToConnectNewBridges failedToConnect(String reason) {
        class NotConnected extends Text implements FailedToConnectNewBridges {
            NotConnected() {
                super("Failed to connect the new bridge: " + reason);
            }
        }
        return new NotConnected();
    }

    public static LoggedIn loggedIn(String portalId) {
        class In extends Text implements LoggedIn {
            In() {
                super("Logged in: " + portalId);
            }
        }
        return new In();
    }

    public static LoggedOut loggedOut() {
        class Out extends Text implements LoggedOut {
            Out() {
                super("Logged out");
            }
        }
        return new Out();
    }

    public static NoBridgeForPortalAccount noBridgeForPortalAccount(String portalId) {
        class NoBridge extends Text implements NoBridgeForPortalAccount {
            NoBridge() {
                super("No bridge for portal account " + portalId);
            }
        }
        return new NoBridge();
    }

    public static PortalBridgeMismatch portalBridgeMismatch(String portalId) {
        class Mismatch extends Text implements PortalBridgeMismatch {
            Mismatch() {
                super("The home's bridges belong to another portal account than " + portalId);
            }
        }
        return new Mismatch();
    }

    public static OperationCancelled operationCancelled() {
        class Cancelled extends Text implements OperationCancelled {
            Cancelled() {
                super("Operation cancelled");
            }
        }
        return new Cancelled();
    }

    /** The end of an operation or call that succeeded. */
    public static OperationFinished operationFinished(String what) {
        class Finished extends Text implements OperationFinished {
            Finished() {
                super(what + " finished");
            }
        }
        return new Finished();
    }

    private abstract static class Text implements Message {
        private final String what;

        Text(String what) {
            this.what = what;
        }

        @Override
        public String what() {
            return what;
        }

        @Override
        public String toString() {
            return what;
        }
    }

    private abstract static class OfBridge extends Text implements BridgeMessage {
        private final Bridge bridge;
        private final BridgeConnectionType connectionType;

        OfBridge(String what, Bridge bridge, BridgeConnectionType connectionType) {
            super(what + " bridge " + (bridge.getIdentifier() != null ? bridge.getIdentifier()
                    : ((LocalBridgeConnectionOptions) bridge.getBridgeConnection(BridgeConnectionType.LOCAL)
                            .getConnectionOptions()).getConnectionIp()));
            this.bridge = bridge;
            this.connectionType = connectionType;
        }

        @Override
        public Bridge bridge() {
            return bridge;
        }

        @Override
        public BridgeConnectionType connectionType() {
            return connectionType;
        }
    }
}
