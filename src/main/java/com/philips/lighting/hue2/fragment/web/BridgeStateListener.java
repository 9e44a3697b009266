/*
 * Adapts a Kotlin two-argument function so that bridge connection-state changes reach a page's
 * JavaScript interface. invoke casts its untyped arguments to a fragment and a ConnectionState2,
 * delegates to onBridgeStateChanged and returns Unit. The fragment argument is accepted but not
 * used.
 */
package com.philips.lighting.hue2.fragment.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;

import hue.libraries.sdkwrapper.web.HueJavascriptInterfaceImpl;

/** Hands the bridge's connection states to a page's JavaScript interface. (Another thing than common.BridgeStateListener.) */
final class BridgeStateListener implements Function2 {

    private final HueJavascriptInterfaceImpl javascriptInterface;

    BridgeStateListener(HueJavascriptInterfaceImpl javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    @Override
    public Object invoke(Object baseFragment, Object bridgeConnectionState) {
        // Arguments of any other types make these casts throw ClassCastException.
        onBridgeStateChanged((BaseFragment) baseFragment, (ConnectionState2) bridgeConnectionState);
        // A Kotlin Function2 must return a value, and Unit.INSTANCE is its value for a call with
        // no result.
        return Unit.INSTANCE;
    }

    public void onBridgeStateChanged(@Nullable BaseFragment baseFragment, @NonNull final ConnectionState2 bridgeConnectionState) {
        javascriptInterface.onBridgeConnectionStateChanged(bridgeConnectionState);
    }
}
