/*
 * Defines the asynchronous contract for sending requests to a bridge. Each request method takes a
 * URL, an optional body, a connection type and a callback, and returns nothing, so results come
 * back only through the callback. HttpResponse pairs the raw body with the numeric response code,
 * and bridge-level failures are reported separately as a ReturnCode.
 */
package com.philips.lighting.hue.sdk.wrapper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

/**
 * Interface for sending requests towards a Bridge.
 *
 */
public interface BridgeHttpClient {

    class HttpResponse {

        public HttpResponse(String body, int responseCode) {
            this.body = body;
            this.responseCode = responseCode;
        }

        public String getBody() {
            return body;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /**
         * The fields are package-private, so code in this package can read or change them directly
         * without the getters.
         */
        String body;
        int responseCode;
    }

    public interface HttpResponseCallback {

        void onFinished(HttpResponse response);

        void onBridgeError(ReturnCode errorCode);
    }

    void doPut(String url, String body, BridgeConnectionType connectionType,
            HttpResponseCallback callback);

    void doPost(String url, String body, BridgeConnectionType connectionType,
            HttpResponseCallback callback);

    void doGet(String url, BridgeConnectionType connectionType, HttpResponseCallback callback);

    void doDelete(String url, BridgeConnectionType connectionType, HttpResponseCallback callback);
}
