package com.philips.lighting.hue2.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.content.Context;
import android.content.res.Resources;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.database.RemoteActionDao;

import java.util.List;

import org.json.JSONException;

/**
 * What the widget providers need around a widget: its store, the app's database, its icon
 * renderer and its size.
 */
public class WidgetHelper {
    /** The width in dp of a one-cell widget, at which the off label has its own size. */
    private static final float CELL_WIDTH_DP = 72f;
    /** The most rows and columns of cells that a widget lays out (its layouts widget_4x1, widget_4x2). */
    private static final int MAX_ROWS = 2;
    private static final int MAX_COLUMNS = 4;

    public WidgetStore getWidgetStore(Context context) {
        return new WidgetStore(context);
    }

    /** What holds the app's database: the state the Application set up. */
    public AppState getDatabaseHelper(Context context) {
        return AppStateHolder.instance;
    }

    /** The widget's height in cells; one while the launcher has told no size. */
    public int getCellSize(Context context, int appWidgetId) {
        return cells(getWidgetHeightDp(context, appWidgetId), 1, MAX_ROWS);
    }

    /** The widget's width in cells; all four while the launcher has told no size. */
    public int getColumnCount(Context context, int appWidgetId) {
        return cells(getWidgetWidthDp(context, appWidgetId), MAX_COLUMNS, MAX_COLUMNS);
    }

    /** A launcher gives n cells 70n - 30 dp. */
    private static int cells(int sizeDp, int unknown, int max) {
        return sizeDp <= 0 ? unknown : Math.max(1, Math.min(max, (sizeDp + 30) / 70));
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

    /** Whether the activity was opened to set up a widget (its id given) that waits for its action. */
    public boolean isWidgetAvailable(Activity activity, int groupId) {
        return configuredWidgetId(activity) != AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    /** Whether the app may place and set up widgets. */
    public boolean hasWidgetPermission(Activity activity) {
        return AppWidgetManager.getInstance(activity) != null;
    }

    /**
     * The widget being set up does the action from now on (a row adds it to its cells); the
     * activity answers that it is set up.
     */
    public void addWidget(Activity activity, RemoteAction remoteAction) {
        int appWidgetId = configuredWidgetId(activity);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(activity).getAppWidgetInfo(appWidgetId);
        boolean wide = info != null && info.provider.getClassName().equals(HueAppWidgetProvider_4x1.class.getName());
        WidgetStore store = getWidgetStore(activity);
        if (wide) {
            RemoteActionDao dao = getDatabaseHelper(activity).getDatabase().getRemoteActionDao();
            List<RemoteAction> remoteActions = store.getRemoteActions(appWidgetId, dao);
            remoteActions.add(remoteAction);
            store.saveRemoteActions(appWidgetId, IconRenderer.WidgetType.Widget_4x1, remoteActions, dao);
        } else {
            store.saveRemoteAction(appWidgetId, IconRenderer.WidgetType.Widget_1x1, remoteAction);
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        BaseHueAppWidgetProvider.updateAllWidgets(activity);
    }

    /** Asks the launcher to place a new widget for the action (where the launcher can); once placed, it does the action. */
    public void requestPin(Activity activity, RemoteAction remoteAction) {
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null && manager.isRequestPinAppWidgetSupported()) {
            Intent placed = new Intent(activity, HueAppWidgetProvider_1x1.class).setAction(BaseHueAppWidgetProvider.ACTION_WIDGET_PLACED);
            try {
                placed.putExtra(BaseHueAppWidgetProvider.EXTRA_REMOTE_ACTION, remoteAction.toJson().toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            // Mutable, so the launcher can add the new widget's id.
            manager.requestPinAppWidget(new ComponentName(activity, HueAppWidgetProvider_1x1.class), null,
                    PendingIntent.getBroadcast(activity, 0, placed, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
    }

    private static int configuredWidgetId(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(intent.getAction())) {
            return AppWidgetManager.INVALID_APPWIDGET_ID;
        }
        return intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }
}
