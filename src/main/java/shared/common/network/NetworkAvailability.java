/*
 * Asks the system ConnectivityManager for the active network and returns true only when there is
 * one and it is connected. A missing manager or no active network gives false.
 */
package shared.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network now.
 */
public final class NetworkAvailability {
    private final Context context;

    public NetworkAvailability(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
