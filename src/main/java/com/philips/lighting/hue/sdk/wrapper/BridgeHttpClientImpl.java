/*
 * Implements the bridge request contract by handing each call to a native method. Each public
 * method converts the BridgeConnectionType enum to its integer value and wraps the caller's
 * callback in an HttpResponseCallbackInternal. Native code then reports back to that adapter with
 * a plain string and int. The adapter builds the HttpResponse, or maps the integer error through
 * ReturnCode.fromValue, before forwarding the result to the caller's callback.
 */
package com.philips.lighting.hue.sdk.wrapper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

public class BridgeHttpClientImpl implements BridgeHttpClient {

    private Bridge bridge;

    public BridgeHttpClientImpl(Bridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Adapter with String and int parameters, so the native side can report results without
     * building HttpResponse or ReturnCode objects itself.
     */
    class HttpResponseCallbackInternal {
        HttpResponseCallback cb;

        HttpResponseCallbackInternal(HttpResponseCallback cb) {
            this.cb = cb;
        }

        /**
         * Builds a new HttpResponse for each result before passing it on.
         */
        void onFinished(String body, int responseCode) {
            HttpResponse resp = new HttpResponse(body, responseCode);
            this.cb.onFinished(resp);
        }

        /**
         * What an unrecognised integer turns into depends on ReturnCode.fromValue.
         */
        void onBridgeError(int errorCode) {
            this.cb.onBridgeError(ReturnCode.fromValue(errorCode));
        }

    }

    /**
     * The native entry points receive the connection type as its integer value and the wrapping
     * adapter, not the caller's own callback.
     */
    public native void doPutNative(String url, String jsonBody, int connectionType,
            HttpResponseCallbackInternal callback);

    public native void doPostNative(String url, String jsonBody, int connectionType,
            HttpResponseCallbackInternal callback);

    public native void doGetNative(String url, int connectionType,
            HttpResponseCallbackInternal callback);

    public native void doDeleteNative(String url, int connectionType,
            HttpResponseCallbackInternal callback);

    /**
     * Declared final, so subclasses cannot replace the native path. A null connectionType throws
     * NullPointerException at getValue, before anything reaches native code.
     */
    @Override
    public final void doPut(String url, String jsonBody, BridgeConnectionType connectionType,
            HttpResponseCallback callback) {
        doPutNative(url, jsonBody, connectionType.getValue(),
                new HttpResponseCallbackInternal(callback));
    }

    @Override
    public final void doPost(String url, String jsonBody, BridgeConnectionType connectionType,
            HttpResponseCallback callback) {
        doPostNative(url, jsonBody, connectionType.getValue(),
                new HttpResponseCallbackInternal(callback));
    }

    @Override
    public final void doGet(String url, BridgeConnectionType connectionType,
            HttpResponseCallback callback) {
        doGetNative(url, connectionType.getValue(), new HttpResponseCallbackInternal(callback));
    }

    @Override
    public final void doDelete(String url, BridgeConnectionType connectionType,
            HttpResponseCallback callback) {
        doDeleteNative(url, connectionType.getValue(), new HttpResponseCallbackInternal(callback));
    }

}
