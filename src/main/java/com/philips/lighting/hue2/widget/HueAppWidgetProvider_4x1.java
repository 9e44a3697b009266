/*
 * Home-screen provider for the four-cell-wide widget. It draws a layout chosen by cell size, fills
 * it with rows of remote actions read from the widget store and database, and wires the logo and
 * edit buttons to broadcasts addressed back to this provider. onReceive turns those broadcasts
 * into launching the main activity or its configure screen, and it records whether a launcher
 * resize broadcast carried a span. Deleting a widget removes its remote actions, and the nested
 * service redraws all widgets on configuration changes.
 */
package com.philips.lighting.hue2.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.WidgetNotifier;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.common.v.WidgetEvent;
import com.philips.lighting.hue2.preferences.AppPreferences;

import java.util.List;

public class HueAppWidgetProvider_4x1 extends BaseHueAppWidgetProvider
{
    /**
     * Both actions are sent only by the pending intents built in this class and are handled again
     * in onReceive.
     */
    public static final String ACTION_LOGO_CLICK = "com.philips.lighting.hue2.widget.HueAppWidgetProvider_4x1.ACTION_LOGO_CLICK";
    public static final String ACTION_EDIT_CLICK = "com.philips.lighting.hue2.widget.HueAppWidgetProvider_4x1.ACTION_EDIT_CLICK";

    private final WidgetHelper helper = new WidgetHelper();

    /**
     * Opens the main activity in configure mode for one widget, with isWidgetEdition set to true.
     * NEW_TASK is needed because this intent is started from a non-activity context.
     */
    public static Intent createConfigureIntent(Context context, int appWidgetId)
    {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.setComponent(new ComponentName(context.getPackageName(), MainActivity.class.getName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("isWidgetEdition", true);
        return intent;
    }

    private void openConfigureActivity(Context context, Intent intent)
    {
        // A broadcast without the id extra yields INVALID_APPWIDGET_ID, which is passed on
        // unchanged.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        Intent newIntent = createConfigureIntent(context, widgetId);
        context.startActivity(newIntent);
    }

    private static PendingIntent createLogoClickIntent(Context context)
    {
        Intent intent = new Intent(context, HueAppWidgetProvider_4x1.class);
        intent.setAction(HueAppWidgetProvider_4x1.ACTION_LOGO_CLICK);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createEditClickIntent(Context context, int appWidgetId)
    {
        Intent intent = new Intent(context, HueAppWidgetProvider_4x1.class);
        intent.setAction(HueAppWidgetProvider_4x1.ACTION_EDIT_CLICK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Setting the data to the intent's own URI form, which includes its extras, makes intents
        // for different widget ids distinct. Pending intents are matched without comparing extras,
        // so otherwise every widget would share one entry, and FLAG_UPDATE_CURRENT would overwrite
        // the widget id.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the layout name from the cell size; for example, size 2 gives widget_4x2.
     * getIdentifier returns 0 when no such layout exists.
     */
    private static int getLayoutId(Context context, int cellSquareSize)
    {
        return context.getResources().getIdentifier("widget_4x" + cellSquareSize, "layout", context.getPackageName());
    }

    private void applyResizeOptions(Bundle extras, AppPreferences appPreferences)
    {
        // remembers whether the launcher reported a span for the widget
        if (extras != null)
        {
            // getInt returns 0 for a missing key, so extras without span keys count as having no
            // span.
            int spanX = extras.getInt("widgetspanx");
            int spanY = extras.getInt("widgetspany");
            if (spanX > 0 && spanY > 0)
            {
                // The preference is written only when its value changes, and null extras leave it
                // untouched.
                if (!appPreferences.hasWidgetSpan())
                {
                    appPreferences.setHasWidgetSpan(true);
                }
            }
            else
            {
                if (appPreferences.hasWidgetSpan())
                {
                    appPreferences.setHasWidgetSpan(false);
                }
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        // Redraws the widget at once with placeholder info (remote action id -1, the recall
        // action, no progress and no overlay) before the base class handles the new options.
        updateWidget(context, new WidgetInfo(appWidgetId, -1L, "com.philips.lighting.hue2.widget.ACTION_WIDGET_RECALL", false, false), appWidgetManager);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The base receiver runs first so that its own actions are handled. The switch below adds
        // only the resize action and the two click actions.
        super.onReceive(context, intent);

        if (intent == null)
        {
            return;
        }

        /* on resize or clicks we come here */
        String receivedAction = intent.getAction();

        if (receivedAction == null)
        {
            return;
        }

        switch (receivedAction)
        {
            // A launcher-specific resize broadcast whose extras carry the widget span.
            case "com.sec.android.widgetapp.APPWIDGET_RESIZE":
            {
                Bundle extras = intent.getExtras();
                AppPreferences appPreferences = new AppPreferences(context);
                applyResizeOptions(extras, appPreferences);
                break;
            }

            case ACTION_LOGO_CLICK:
            {
                launchMainActivity(context);
                break;
            }

            case ACTION_EDIT_CLICK:
            {
                openConfigureActivity(context, intent);
                break;
            }
        }
    }

    private void launchMainActivity(Context context)
    {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(new ComponentName(context.getPackageName(), MainActivity.class.getName()));
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP removes any
        // activities above an existing main activity instance.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // From Android O on, background service starts are restricted, so the update service is
        // started only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            final Intent activationService = new Intent(context, HueAppWidgetProvider_4x1.WidgetUpdateService.class);
            context.startService(activationService);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);

        // Removes the stored remote actions of each deleted widget; an empty id array does
        // nothing.
        for (int appWidgetId : appWidgetIds)
        {
            helper.getDatabaseHelper(context).getDatabase().getRemoteActionDao().deleteForWidget(appWidgetId);
        }
    }

    @Override
    public boolean hasActiveWidgets(Context context)
    {
        return helper.getWidgetStore(context).hasWidgets(IconRenderer.WidgetType.Widget_4x1);
    }

    @Override
    public WidgetInfo getWidgetInfo(Context context)
    {
        return helper.getWidgetStore(context).getWidgetInfo(IconRenderer.WidgetType.Widget_4x1);
    }

    /**
     * Updates and invalidates a hueWidget with given id and given widgetInfo element.
     *
     * @param context       the current context
     * @param widgetInfo    the widgetInfo that should be written into the hueWidget
     * @param appWidgetBase the app widget manager that receives the new views
     */
    @Override
    public void updateWidget(Context context, WidgetInfo widgetInfo, AppWidgetManager appWidgetBase)
    {
        PendingIntent logoPendingIntent = createLogoClickIntent(context);
        PendingIntent editPendingIntent = createEditClickIntent(context, widgetInfo.appWidgetId);

        // The same cell size picks the layout and feeds the row builder, so the two always agree.
        int cellSquareSize = helper.getCellSize(context, widgetInfo.appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context, cellSquareSize));

        views.setOnClickPendingIntent(R.id.logo, logoPendingIntent);
        views.setOnClickPendingIntent(R.id.edit, editPendingIntent);

        final List<RemoteAction> allRemoteActions = helper.getWidgetStore(context).getRemoteActions(widgetInfo.appWidgetId,
            helper.getDatabaseHelper(context).getDatabase().getRemoteActionDao());

        // The container is emptied before rows are added, so it holds only the rows built in this
        // update.
        views.removeAllViews(R.id.list_container);

        WidgetListBuilder.WidgetListParams params = new WidgetListBuilder.WidgetListParams(
            cellSquareSize,
            helper.getColumnCount(context, widgetInfo.appWidgetId),
            widgetInfo.appWidgetId,
            allRemoteActions);

        WidgetListBuilder widgetListBuilder = new WidgetListBuilder(context);
        // Rows are added in the order the builder returns them, each one as a child of the list
        // container.
        final List<RemoteViews> widgetRows = widgetListBuilder.buildRows(params, widgetInfo);
        for (RemoteViews currRow : widgetRows)
        {
            views.addView(R.id.list_container, currRow);
        }

        appWidgetBase.updateAppWidget(widgetInfo.appWidgetId, views);
    }

    @Override
    protected void handleEvent(Context context, WidgetEvent event, WidgetInfo info)
    {
        super.handleEvent(context, event, info);
        switch (event)
        {
            // Only a deleted scene triggers extra work here: the notifier is told which widget
            // lost its scene. Other events get only the base handling.
            case SceneDeleted:
                WidgetNotifier notifier = new WidgetNotifier();
                notifier.onSceneDeleted(context, info.appWidgetId);
                break;
        }
    }

    /**
     * Stores the widgetInfo for the 4x1 widget type.
     *
     * @param context    the current context
     * @param widgetInfo the widget information
     */
    @Override
    public void saveWidgetInfo(Context context, WidgetInfo widgetInfo)
    {
        helper.getWidgetStore(context).saveWidgetInfo(widgetInfo, IconRenderer.WidgetType.Widget_4x1);
    }

    @Override
    public void resetWidget(Context context)
    {
        helper.getWidgetStore(context).reset(IconRenderer.WidgetType.Widget_4x1);
    }

    /**
     * Started only on versions before Android O. Its only work is to redraw every widget when the
     * device configuration changes.
     */
    public static class WidgetUpdateService extends Service
    {
        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
            BaseHueAppWidgetProvider.updateAllWidgets(this.getApplicationContext());
        }

        @Override
        public IBinder onBind(final Intent intent)
        {
            // Returning null means this service can only be started, not bound.
            return null;
        }
    }
}
