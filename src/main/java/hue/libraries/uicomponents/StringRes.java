package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The strings of this library's views, from the app's resources.
 */
public final class StringRes {
    public static final int ConnectionState_Connected = R.string.ConnectionState_Connected;
    public static final int ConnectionState_Connecting = R.string.ConnectionState_Connecting;
    public static final int ConnectionState_NotConnected = R.string.ConnectionState_NotConnected;
    public static final int ConnectionState_RemoteConnected = R.string.ConnectionState_RemoteConnected;

    private StringRes() {
    }
}
