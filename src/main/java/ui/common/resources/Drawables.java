package ui.common.resources;

import com.philips.lighting.hue2.R;

/**
 * Drawable resources shared by the app's screens.
 */
public final class Drawables {
    public static final int devices_bridges_v1 = R.drawable.devices_bridges_v1;
    public static final int devices_bridges_v2 = R.drawable.devices_bridges_v2;

    private Drawables() {
    }
}
