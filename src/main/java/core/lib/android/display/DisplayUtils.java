package core.lib.android.display;

import android.content.res.Resources;

/**
 * Facts about the screen the app runs on.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A tablet: the screen's smaller side is at least 600 dp. */
    public static boolean isTablet(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }
}
