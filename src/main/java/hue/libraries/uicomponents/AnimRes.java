package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The animations of this library's views, from the app's resources.
 */
public final class AnimRes {
    public static final int rotate_fade_from_mid = R.anim.rotate_fade_from_mid;
    public static final int shake = R.anim.shake;

    private AnimRes() {
    }
}
