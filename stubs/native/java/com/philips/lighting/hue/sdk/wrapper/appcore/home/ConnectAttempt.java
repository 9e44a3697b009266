/*
 * Part of the replacement of the native SDK library (stubs/native): one attempt to connect a
 * Bridge through its local connection (sdk layer), waited for by the home and discovery
 * replacements; it tells when the bridge waits for its link button.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public final class ConnectAttempt extends BridgeConnectionCallback {
    private final CountDownLatch done = new CountDownLatch(1);
    private final BridgeConnection connection;
    private final Runnable onWaitingForPushlink;
    private boolean toldWaiting;
    private volatile boolean connected;
    private volatile List<HueError> errors = Collections.emptyList();

    private ConnectAttempt(Bridge bridge, Runnable onWaitingForPushlink) {
        this.connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        this.onWaitingForPushlink = onWaitingForPushlink;
    }

    /** Connects the bridge; onWaitingForPushlink (may be null) runs once if it waits for its link button. */
    public static ConnectAttempt start(Bridge bridge, Runnable onWaitingForPushlink) {
        ConnectAttempt attempt = new ConnectAttempt(bridge, onWaitingForPushlink);
        attempt.connection.addConnectionCallback(attempt);
        attempt.connection.connect();
        return attempt;
    }

    @Override
    public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
        if (state == ConnectionState.WAITING_FOR_AUTHENTICATION && !toldWaiting) {
            toldWaiting = true;
            if (onWaitingForPushlink != null) {
                onWaitingForPushlink.run();
            }
        } else if (state == ConnectionState.CONNECTED) {
            connected = true;
            done.countDown();
        }
    }

    @Override
    public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
        this.errors = errors;
        done.countDown();
    }

    /**
     * Waits until the bridge is connected (true) or failed (false); a cancellation disconnects
     * it and gives false.
     */
    public boolean await(BooleanSupplier cancelled) throws InterruptedException {
        try {
            while (!done.await(100, TimeUnit.MILLISECONDS)) {
                if (cancelled.getAsBoolean()) {
                    connection.disconnect();
                    return false;
                }
            }
            return connected;
        } finally {
            connection.removeConnectionCallback(this);
        }
    }

    public List<HueError> getErrors() {
        return errors;
    }

    /** Whether the bridge refused the user name it was given. */
    public boolean userNameRefused() {
        for (HueError error : errors) {
            if (error instanceof ClipError && ((ClipError) error).getErrorType() == ErrorType.UNAUTHORIZED_USER) {
                return true;
            }
        }
        return false;
    }
}
