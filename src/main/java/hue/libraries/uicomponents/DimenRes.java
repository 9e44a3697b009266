package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The dimensions (Kotlin callers) of this library's views, from the app's resources.
 */
public final class DimenRes {
    public static final int card_height_light_brightness = R.dimen.card_height_light_brightness;
    public static final int card_height_light_nobrightness = R.dimen.card_height_light_nobrightness;

    private DimenRes() {
    }
}
