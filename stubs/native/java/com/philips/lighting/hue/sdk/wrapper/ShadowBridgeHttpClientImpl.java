/*
 * Replacement of the native SDK library's HTTP transport (stubs/native): a Robolectric shadow of
 * BridgeHttpClientImpl whose doGetNative/doPostNative/doPutNative/doDeleteNative send the request
 * with HttpURLConnection (through the proxy SDKUtility names) on a thread of their own and call back onFinished(body, code), or
 * onBridgeError(NOT_CONNECTED) when the bridge is not reached. Registered in
 * robolectric.properties (shadows=, instrumentedPackages=).
 */
package com.philips.lighting.hue.sdk.wrapper;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(BridgeHttpClientImpl.class)
public class ShadowBridgeHttpClientImpl {
    private static final int TIMEOUT_MS = 8000;
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "bridge-http");
        thread.setDaemon(true);
        return thread;
    });

    @Implementation
    protected void doPutNative(String url, String jsonBody, int connectionType,
            BridgeHttpClientImpl.HttpResponseCallbackInternal callback) {
        send("PUT", url, jsonBody, callback);
    }

    @Implementation
    protected void doPostNative(String url, String jsonBody, int connectionType,
            BridgeHttpClientImpl.HttpResponseCallbackInternal callback) {
        send("POST", url, jsonBody, callback);
    }

    @Implementation
    protected void doGetNative(String url, int connectionType,
            BridgeHttpClientImpl.HttpResponseCallbackInternal callback) {
        send("GET", url, null, callback);
    }

    @Implementation
    protected void doDeleteNative(String url, int connectionType,
            BridgeHttpClientImpl.HttpResponseCallbackInternal callback) {
        send("DELETE", url, null, callback);
    }

    private static void send(String method, String url, String body,
            BridgeHttpClientImpl.HttpResponseCallbackInternal callback) {
        REQUESTS.execute(() -> {
            String replyBody;
            int code;
            try {
                URL target = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) target.openConnection(SDKUtility.getProxyFor(target.getHost()));
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                replyBody = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                callback.onBridgeError(ReturnCode.NOT_CONNECTED.getValue());
                return;
            }
            callback.onFinished(replyBody, code);
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
