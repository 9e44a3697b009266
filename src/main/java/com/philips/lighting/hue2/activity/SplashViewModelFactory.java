package com.philips.lighting.hue2.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;

/**
 * Makes the splash screen's view model for the bridge the app is connected to (null for none).
 */
public class SplashViewModelFactory implements ViewModelProvider.Factory {
    private final BridgeWrapper bridgeWrapper;

    public SplashViewModelFactory(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new SplashViewModel(bridgeWrapper);
    }
}
