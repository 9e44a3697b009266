package hue.features.bridgedeprecation;

import com.philips.lighting.hue2.R;

/**
 * The layouts of this feature, from the app's resources.
 */
final class LayoutRes {
    static final int activity_bridge_deprecation = R.layout.activity_bridge_deprecation;

    private LayoutRes() {
    }
}
