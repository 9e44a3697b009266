package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The theme attributes of this library's views, from the app's resources.
 */
public final class AttrIds {
    public static final int badgeViewStyle = R.attr.badgeViewStyle;

    private AttrIds() {
    }
}
