package com.philips.lighting.hue.sdk.wrapper.connection;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.BridgeHttpClient;
import com.philips.lighting.hue.sdk.wrapper.BridgeHttpClientImpl;
import com.philips.lighting.hue.sdk.wrapper.HueLog;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpError;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SDKError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to a bridge on the local network. Its requests go through BridgeHttpClientImpl;
 * all its work (connecting, heartbeats, changes) runs one piece after another on its own worker
 * thread, where callbacks are called.
 */
public class LocalBridgeConnection extends BridgeConnection {
    /** Pause between two requests for a user name while the link button is not pressed. */
    private static final long PUSHLINK_RETRY_MS = 1000L;
    /** How long the link button may take to be pressed. */
    private static final long PUSHLINK_TIMEOUT_MS = 30000L;
    /** Pause between two heartbeats. */
    private static final long HEARTBEAT_MS = 10000L;
    private static final String DEVICE_TYPE = "hue2#android";

    private final LocalBridgeConnectionOptions connectionOptions;
    private final BridgeHttpClient httpClient;
    private final HeartbeatManager heartbeatManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bridge-connection");
        thread.setDaemon(true);
        return thread;
    });

    public LocalBridgeConnection(Bridge bridge, LocalBridgeConnectionOptions connectionOptions) {
        super(bridge);
        this.connectionOptions = connectionOptions;
        this.httpClient = new BridgeHttpClientImpl(bridge);
        this.heartbeatManager = new HeartbeatManager(this);
    }

    @Override
    public BridgeConnectionType getConnectionType() {
        return BridgeConnectionType.LOCAL;
    }

    @Override
    public LocalBridgeConnectionOptions getConnectionOptions() {
        return connectionOptions;
    }

    @Override
    public HeartbeatManager getHeartbeatManager() {
        return heartbeatManager;
    }

    /**
     * Runs work on this connection's worker thread, after the work queued before it.
     */
    public void execute(Runnable work) {
        worker.execute(work);
    }

    /**
     * Gets a user name first when there is none (waiting for the link button), then reads the
     * whole bridge state and starts the heartbeat. Outcome and errors go to the connection
     * callbacks.
     */
    @Override
    public void connect() {
        execute(() -> {
            setState(ConnectionState.CONNECTING);
            String userName = connectionOptions.getUserName();
            if (userName == null || userName.isEmpty()) {
                if (!authenticate()) {
                    return;
                }
            }
            List<HueError> errors = getBridge().refresh(BridgeStateCacheType.FULL_CONFIG);
            if (!errors.isEmpty()) {
                fail(errors);
                return;
            }
            setAuthenticated(true);
            KnownBridges.storeWhitelistEntry(getBridge().getIdentifier(), connectionOptions.getConnectionIp(),
                    connectionOptions.getUserName());
            setState(ConnectionState.CONNECTED);
            heartbeatManager.startHeartbeat(BridgeStateCacheType.FULL_CONFIG, HEARTBEAT_MS);
        });
    }

    /**
     * Asks the bridge for a user name until it grants one (its link button was pressed) or the
     * time is up.
     */
    private boolean authenticate() {
        setState(ConnectionState.AUTHENTICATING);
        String body = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("devicetype", DEVICE_TYPE).toString();
        // Counted in requests, not read from the clock, which stands still under Robolectric; the
        // setting "hue.bridge.pushlinkTimeoutMs" shortens the wait.
        long requestsLeft = Long.getLong("hue.bridge.pushlinkTimeoutMs", PUSHLINK_TIMEOUT_MS) / PUSHLINK_RETRY_MS;
        while (true) {
            Reply reply = sendTo("POST", connectionOptions.getBaseUrl(), body);
            List<HueError> errors = reply.getErrors();
            if (errors.isEmpty()) {
                for (ClipResponse success : reply.getSuccesses()) {
                    if ("username".equals(success.getAddress())) {
                        connectionOptions.setUserName(success.getStringValue());
                        return true;
                    }
                }
                errors = Collections.<HueError>singletonList(
                        new SDKError(ReturnCode.INVALID_RESPONSE, "No user name in the reply"));
            }
            boolean linkButtonNotPressed = errors.size() == 1 && errors.get(0) instanceof ClipError
                    && ((ClipError) errors.get(0)).getErrorType() == ErrorType.LINK_BUTTON_NOT_PRESSED;
            if (!linkButtonNotPressed || --requestsLeft <= 0) {
                fail(errors);
                return false;
            }
            if (getState() != ConnectionState.WAITING_FOR_AUTHENTICATION) {
                setState(ConnectionState.WAITING_FOR_AUTHENTICATION);
            }
            try {
                Thread.sleep(PUSHLINK_RETRY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail(errors);
                return false;
            }
        }
    }

    /**
     * Called on the worker when a request found the bridge gone or the user name refused.
     */
    void fail(List<HueError> errors) {
        HueLog.e("Connection to " + connectionOptions.getConnectionIp() + " failed: " + errors);
        heartbeatManager.stopHeartbeat();
        for (HueError error : errors) {
            if (error instanceof ClipError && ((ClipError) error).getErrorType() == ErrorType.UNAUTHORIZED_USER) {
                setAuthenticated(false);
            }
        }
        setState(ConnectionState.DISCONNECTED);
        for (BridgeConnectionCallback callback : connectionCallbacks) {
            callback.onConnectionError(this, errors);
        }
    }

    @Override
    public void disconnect() {
        heartbeatManager.stopHeartbeat();
        execute(() -> setState(ConnectionState.DISCONNECTED));
    }

    /**
     * Sends one request to /api/&lt;user&gt;&lt;apiPath&gt; and waits for the reply. Only for
     * the worker thread.
     */
    public Reply send(String method, String apiPath, String body) {
        return sendTo(method, connectionOptions.getBaseUrl() + "/" + connectionOptions.getUserName() + apiPath, body);
    }

    private Reply sendTo(String method, String url, String body) {
        final CompletableFuture<Reply> reply = new CompletableFuture<Reply>();
        BridgeHttpClient.HttpResponseCallback callback = new BridgeHttpClient.HttpResponseCallback() {
            @Override
            public void onFinished(BridgeHttpClient.HttpResponse response) {
                reply.complete(new Reply(new HueHTTPResponse(response.getResponseCode(), response.getBody()), ReturnCode.SUCCESS));
            }

            @Override
            public void onBridgeError(ReturnCode errorCode) {
                reply.complete(new Reply(null, errorCode));
            }
        };
        switch (method) {
            case "GET":
                httpClient.doGet(url, getConnectionType(), callback);
                break;
            case "POST":
                httpClient.doPost(url, body, getConnectionType(), callback);
                break;
            case "PUT":
                httpClient.doPut(url, body, getConnectionType(), callback);
                break;
            default:
                httpClient.doDelete(url, getConnectionType(), callback);
                break;
        }
        try {
            return reply.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Reply(null, ReturnCode.ERROR);
        } catch (ExecutionException e) {
            return new Reply(null, ReturnCode.ERROR);
        }
    }

    @Override
    public void doGet(String resourcePath, RequestCallback callback) {
        request("GET", resourcePath, null, callback);
    }

    @Override
    public void doPost(String resourcePath, String body, RequestCallback callback) {
        request("POST", resourcePath, body, callback);
    }

    @Override
    public void doPut(String resourcePath, String body, RequestCallback callback) {
        request("PUT", resourcePath, body, callback);
    }

    @Override
    public void doDelete(String resourcePath, RequestCallback callback) {
        request("DELETE", resourcePath, null, callback);
    }

    private void request(String method, String resourcePath, String body, RequestCallback callback) {
        execute(() -> {
            Reply reply = send(method, resourcePath, body);
            callback.onCallback(reply.getErrors(), reply.getResponse());
        });
    }

    /**
     * The bridge's reply to one request: the HTTP reply, or the transport's code when the bridge
     * was not reached.
     */
    public static final class Reply {
        private final HueHTTPResponse response;
        private final ReturnCode returnCode;
        private JsonNode json;
        private List<HueError> errors;
        private List<ClipResponse> successes;

        Reply(HueHTTPResponse response, ReturnCode returnCode) {
            this.response = response;
            this.returnCode = returnCode;
        }

        public HueHTTPResponse getResponse() {
            return response;
        }

        /**
         * The body as JSON, or null when there is none or it is no JSON.
         */
        public JsonNode getJson() {
            if (json == null && response != null && response.getBody() != null) {
                try {
                    json = JsonMapperProvider.getJsonMapper().readTree(response.getBody());
                } catch (IOException e) {
                    json = null;
                }
            }
            return json;
        }

        /**
         * The failure of the transport, a status other than 200, or the bridge's "error"
         * entries; empty when none.
         */
        public List<HueError> getErrors() {
            if (errors == null) {
                errors = new ArrayList<HueError>();
                if (response == null) {
                    errors.add(new SDKError(returnCode, "The bridge was not reached"));
                } else if (response.getStatusCode() != 200) {
                    errors.add(new HttpError(response.getStatusCode(), response.getBody()));
                } else if (getJson() == null) {
                    errors.add(new SDKError(ReturnCode.INVALID_RESPONSE, "The reply is no JSON"));
                } else if (getJson().isArray()) {
                    for (JsonNode entry : getJson()) {
                        if (entry.has("error")) {
                            errors.add(ClipError.fromJson(entry.get("error")));
                        }
                    }
                }
            }
            return errors;
        }

        /**
         * The bridge's "success" entries, one per address; a deletion's entry is its text.
         */
        public List<ClipResponse> getSuccesses() {
            if (successes == null) {
                successes = new ArrayList<ClipResponse>();
                if (getJson() != null && getJson().isArray()) {
                    for (JsonNode entry : getJson()) {
                        JsonNode success = entry.path("success");
                        if (success.isValueNode()) {
                            successes.add(new ClipResponse(success.asText(), success));
                        }
                        Iterator<Map.Entry<String, JsonNode>> fields = success.fields();
                        while (fields.hasNext()) {
                            Map.Entry<String, JsonNode> field = fields.next();
                            successes.add(new ClipResponse(field.getKey(), field.getValue()));
                        }
                    }
                }
            }
            return successes;
        }
    }
}
