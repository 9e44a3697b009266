package com.philips.lighting.hue2.fragment.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.f.a.m;
import c.p;

import com.philips.lighting.hue2.connectivity.bridge.BridgeConnectionState;
import com.philips.lighting.hue2.fragment.BaseFragment;

import hue.libraries.sdkwrapper.web.HueJavascriptInterfaceImpl;

final class BridgeStateListener implements m {

    private final HueJavascriptInterfaceImpl javascriptInterface;

    BridgeStateListener(HueJavascriptInterfaceImpl javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    @Override
    public Object invoke(Object baseFragment, Object bridgeConnectionState) {
        onBridgeStateChanged((BaseFragment) baseFragment, (BridgeConnectionState) bridgeConnectionState);
        return p.a;
    }

    public void onBridgeStateChanged(@Nullable BaseFragment baseFragment, @NonNull final BridgeConnectionState bridgeConnectionState) {
        javascriptInterface.onBridgeConnectionStateChanged(bridgeConnectionState);
    }
}
