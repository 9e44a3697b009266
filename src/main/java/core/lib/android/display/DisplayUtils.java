package core.lib.android.display;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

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

    /** Sets the dimension as the view's margin on every side. */
    public static void setMarginFromDimen(Resources resources, View view, int dimenRes) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = resources.getDimensionPixelSize(dimenRes);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            view.requestLayout();
        }
    }
}
