package shared.base.app.display;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * What kind of display the app runs on, from the configuration the application read at its start.
 */
public final class DisplayUtils {
    static final int TABLET_MIN_WIDTH_DP = 600;
    private static Configuration configuration;

    private DisplayUtils() {
    }

    public static void init(Resources resources) {
        configuration = new Configuration(resources.getConfiguration());
    }

    public static boolean isTablet() {
        return configuration != null && configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** The margin kept around a screen's content. */
    public static int getMargin(Resources resources) {
        return resources.getDimensionPixelSize(com.philips.lighting.hue2.R.dimen.screen_margin);
    }
}
