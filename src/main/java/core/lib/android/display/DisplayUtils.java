package core.lib.android.display;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Facts about the screen the app runs on.
 */
public final class DisplayUtils {
    static final int TABLET_MIN_WIDTH_DP = 600;
    private static Configuration configuration;

    private DisplayUtils() {
    }

    /** Keeps the configuration the application read at its start, for isTablet(). */
    public static void init(Resources resources) {
        configuration = new Configuration(resources.getConfiguration());
    }

    /** A tablet, by the configuration the application read at its start. */
    public static boolean isTablet() {
        return configuration != null && configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** The margin kept around a screen's content. */
    public static int getMargin(Resources resources) {
        return resources.getDimensionPixelSize(com.philips.lighting.hue2.R.dimen.screen_margin);
    }

    /** A tablet: the screen's smaller side is at least 600 dp. */
    public static boolean isTablet(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** Sets the dimension as the view's margin on every side. */
    public static void setMarginFromDimen(Resources resources, View view, int dimenRes) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = resources.getDimensionPixelSize(dimenRes);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            view.requestLayout();
        }
    }
}
