package hue.features.bridgedeprecation;

import com.philips.lighting.hue2.R;

/**
 * The view ids of this feature's layouts, from the app's resources.
 */
final class IdRes {
    static final int hue_play_toolbar = R.id.hue_play_toolbar;
    static final int download_lts_app_button = R.id.download_lts_app_button;
    static final int connect_to_v2_bridge_button = R.id.connect_to_v2_bridge_button;
    static final int learn_more_bridge_v2 = R.id.learn_more_bridge_v2;

    private IdRes() {
    }
}
