package hue.libraries.core;

import android.content.Context;

import shared.common.network.NetworkAvailability;

/** Whether a search for bridges that found none may be tried again: the device is on a network. */
public class DiscoveryRetryCheck {
    private final Context context;

    public DiscoveryRetryCheck(Context context) {
        this.context = context;
    }

    public boolean canRetry() {
        return new NetworkAvailability(context).isNetworkAvailable();
    }
}
