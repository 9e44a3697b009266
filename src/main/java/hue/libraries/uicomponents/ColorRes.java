package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The colours (Kotlin callers) of this library's views, from the app's resources.
 */
public final class ColorRes {
    public static final int scene_card_color_off = R.color.scene_card_color_off;

    private ColorRes() {
    }
}
