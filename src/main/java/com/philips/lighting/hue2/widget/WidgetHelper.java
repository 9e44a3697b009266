package com.philips.lighting.hue2.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.v.IconRenderer;

/**
 * What the widget providers need around a widget: its store, its icon renderer and its size.
 */
public class WidgetHelper {
    /** The width in dp of a one-cell widget, at which the off label has its own size. */
    private static final float CELL_WIDTH_DP = 72f;

    public WidgetStore getWidgetStore(Context context) {
        return new WidgetStore(context);
    }

    public IconRenderer getIconRenderer(Context context) {
        return new IconRenderer(context);
    }

    public int getWidgetWidthDp(Context context, int appWidgetId) {
        return AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    }

    public int getWidgetHeightDp(Context context, int appWidgetId) {
        return AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
    }

    /** The off label's size in dp: its own size on a one-cell widget, scaled with the width (half to double). */
    public float getOffTextSize(int minWidthDp, Resources resources) {
        float size = resources.getDimension(R.dimen.hue_app_widget_off_text_size) / resources.getDisplayMetrics().density;
        float scale = minWidthDp > 0 ? Math.max(0.5f, Math.min(2f, minWidthDp / CELL_WIDTH_DP)) : 1f;
        return size * scale;
    }
}
