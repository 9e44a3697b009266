package com.philips.lighting.hue2.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper;
import com.philips.lighting.hue2.core.AppStartup;

/**
 * Decides where the app starts: without a connected bridge the main activity decides; a
 * first-generation bridge needs a newer one; a bridge whose software must first be updated
 * through the cloud gets that update; any other bridge opens the main screen.
 */
public class SplashViewModel extends ViewModel {
    private final BridgeWrapper bridgeWrapper;
    private final MutableLiveData<AppStartup> startup = new MutableLiveData<>();

    public SplashViewModel(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    public void load() {
        if (bridgeWrapper == null) {
            startup.setValue(AppStartup.DefaultScreen.INSTANCE);
        } else if (new BridgeVersionHelper().isV1Bridge(bridgeWrapper.getBridge())) {
            startup.setValue(AppStartup.BridgeDiscovery2.INSTANCE);
        } else if (bridgeWrapper.isCloudSideLoadAvailable()) {
            startup.setValue(new AppStartup.CloudSideload(true));
        } else {
            startup.setValue(AppStartup.MainScreen.INSTANCE);
        }
    }

    public LiveData<AppStartup> getStartup() {
        return startup;
    }
}
