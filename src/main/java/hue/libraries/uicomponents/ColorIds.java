package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The colours of this library's views, from the app's resources.
 */
public final class ColorIds {
    public static final int scene_card_color_off = R.color.scene_card_color_off;

    private ColorIds() {
    }
}
