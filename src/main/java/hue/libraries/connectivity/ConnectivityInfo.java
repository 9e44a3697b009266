/*
 * Asks the system's ConnectivityManager for the active network on every call and maps its legacy
 * type onto a small enum. Nothing is cached between calls.
 */
package hue.libraries.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on now.
 */
public final class ConnectivityInfo {
    public enum Type {
        WIFI,
        MOBILE,
        ETHERNET,
        OTHER,
        NONE
    }

    private final Context context;

    public ConnectivityInfo(Context context) {
        this.context = context;
    }

    public Type getType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no active network, so both lead to NONE.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives NONE.
        if (network == null || !network.isConnected()) {
            return Type.NONE;
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Type.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Type.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return Type.ETHERNET;
            // Any other type, such as VPN or Bluetooth, becomes OTHER.
            default:
                return Type.OTHER;
        }
    }
}
