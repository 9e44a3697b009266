package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The dimensions of this library's views, from the app's resources.
 */
public final class DimenIds {
    public static final int press_down_card_view_radius = R.dimen.press_down_card_view_radius;

    private DimenIds() {
    }
}
