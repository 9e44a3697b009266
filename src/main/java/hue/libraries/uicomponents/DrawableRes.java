package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The drawables of this library's views, from the app's resources.
 */
public final class DrawableRes {
    public static final int connection_banner_connected_local = R.drawable.connection_banner_connected_local;
    public static final int connection_banner_connected_remote = R.drawable.connection_banner_connected_remote;
    public static final int connection_banner_connecting = R.drawable.connection_banner_connecting;
    public static final int connection_banner_no_connection = R.drawable.connection_banner_no_connection;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_done_white = R.drawable.ic_done_white;
    public static final int swatch_background = R.drawable.swatch_background;

    private DrawableRes() {
    }
}
