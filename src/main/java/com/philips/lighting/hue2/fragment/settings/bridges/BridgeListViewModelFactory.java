/*
 * Makes a BridgeListViewModel from the bridge manager the provider returns and new AppPreferences
 * on the application instance, whatever view model class is asked for.
 */
package com.philips.lighting.hue2.fragment.settings.bridges;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * Makes the bridge list's view model with the app's bridge session and preferences.
 */
public class BridgeListViewModelFactory implements ViewModelProvider.Factory {
    private final BridgeSessionProvider bridgeSessionProvider;

    public BridgeListViewModelFactory(BridgeSessionProvider bridgeSessionProvider) {
        this.bridgeSessionProvider = bridgeSessionProvider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The unchecked cast means a request for any other class gets a BridgeListViewModel
        // anyway, which fails only where the caller uses it. Each call makes new AppPreferences.
        return (T) new BridgeListViewModel(bridgeSessionProvider.getBridgeSession(), new AppPreferences(HuePlayApplication.getInstance()));
    }
}
