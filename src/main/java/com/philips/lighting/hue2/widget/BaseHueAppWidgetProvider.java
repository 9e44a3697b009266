package com.philips.lighting.hue2.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.rules.switches.config.SwitchSaveOperation;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.common.v.WidgetEvent;
import com.philips.lighting.hue2.database.RemoteActionDao;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * A home-screen widget that does its action on the current bridge: a tap sets the action's scene
 * or recipe in each of its rooms or zones, and the next tap turns them off, and so on. While the
 * bridge works the widget shows its progress; when the bridge cannot be reached, its overlay.
 */
public abstract class BaseHueAppWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_WIDGET_RECALL = "com.philips.lighting.hue2.widget.ACTION_WIDGET_RECALL";
    public static final String ACTION_WIDGET_OFF = "com.philips.lighting.hue2.widget.ACTION_WIDGET_OFF";
    static final String EXTRA_REMOTE_ACTION_ID = "com.philips.lighting.hue2.widget.REMOTE_ACTION_ID";
    /** The launcher placed a widget the app asked for; the action it is to do comes along. */
    static final String ACTION_WIDGET_PLACED = "com.philips.lighting.hue2.widget.ACTION_WIDGET_PLACED";
    static final String EXTRA_REMOTE_ACTION = "com.philips.lighting.hue2.widget.REMOTE_ACTION";

    private final WidgetHelper widgetHelper = new WidgetHelper();

    public abstract boolean hasActiveWidgets(Context context);

    /** The state of this type's widget last tapped; null when none was. */
    public abstract WidgetInfo getWidgetInfo(Context context);

    public abstract void updateWidget(Context context, WidgetInfo widgetInfo, AppWidgetManager appWidgetManager);

    public abstract void saveWidgetInfo(Context context, WidgetInfo widgetInfo);

    public abstract void resetWidget(Context context);

    /** The broadcast a tap on a widget sends to its provider: the action with the widget and its remote action. */
    public static PendingIntent createActionPendingIntent(Context context, String action, int appWidgetId, long remoteActionId, Class<?> provider) {
        Intent intent = new Intent(context, provider)
                .setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(EXTRA_REMOTE_ACTION_ID, remoteActionId);
        // The data makes each widget's intent its own, as extras do not tell pending intents apart.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Each widget of the app is drawn again by its provider. */
    public static void updateAllWidgets(Context context) {
        for (Map.Entry<ComponentName, int[]> widgets : widgetIds(context).entrySet()) {
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(widgets.getKey())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgets.getValue()));
        }
    }

    /** The ids of the app's widgets on the home screen, by their provider. */
    private static Map<ComponentName, int[]> widgetIds(Context context) {
        Map<ComponentName, int[]> ids = new HashMap<>();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
                int[] providerIds = manager.getAppWidgetIds(info.provider);
                if (info.provider.getPackageName().equals(context.getPackageName()) && providerIds.length > 0) {
                    ids.put(info.provider, providerIds);
                }
            }
        }
        return ids;
    }

    private RemoteActionDao remoteActionDao(Context context) {
        return widgetHelper.getDatabaseHelper(context).getDatabase().getRemoteActionDao();
    }

    /** From Android O, a service in the foreground keeps the app's widgets working while there are any. */
    @Override
    public void onEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, WidgetActivationService.class));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetInfo last = getWidgetInfo(context);
        for (int appWidgetId : appWidgetIds) {
            RemoteAction remoteAction = widgetHelper.getWidgetStore(context).getRemoteAction(appWidgetId);
            WidgetInfo info = last != null && last.appWidgetId == appWidgetId ? last
                    : new WidgetInfo(appWidgetId, remoteAction != null ? remoteAction.getId() : -1L, ACTION_WIDGET_RECALL, false, false);
            updateWidget(context, info, appWidgetManager);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            widgetHelper.getWidgetStore(context).removeRemoteAction(appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        resetWidget(context);
        if (widgetIds(context).isEmpty()) {
            context.stopService(new Intent(context, WidgetActivationService.class));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The host of the tests hands a broadcast addressed to one provider to every provider whose
        // filter takes its action; another provider's widget is none of this one's business.
        ComponentName addressee = intent.getComponent();
        if (addressee != null && !addressee.getClassName().equals(getClass().getName())) {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ((ACTION_WIDGET_RECALL.equals(action) || ACTION_WIDGET_OFF.equals(action)) && hasActiveWidgets(context)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            for (RemoteAction remoteAction : widgetHelper.getWidgetStore(context).getRemoteActions(appWidgetId, remoteActionDao(context))) {
                if (remoteAction.getId() == intent.getLongExtra(EXTRA_REMOTE_ACTION_ID, -1L)) {
                    perform(context.getApplicationContext(), action, appWidgetId, remoteAction, goAsync());
                    return;
                }
            }
        } else if (ACTION_WIDGET_PLACED.equals(action)) {
            try {
                widgetHelper.getWidgetStore(context).saveRemoteAction(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID),
                        IconRenderer.WidgetType.Widget_1x1, RemoteAction.fromJson(new JSONObject(intent.getStringExtra(EXTRA_REMOTE_ACTION))));
            } catch (JSONException e) {
                Timber.w(e, "Unreadable action of a placed widget");
            }
            updateAllWidgets(context);
        }
    }

    /** Subclasses add what they tell the user; here a deleted scene takes the widget's action away. */
    protected void handleEvent(Context context, WidgetEvent event, WidgetInfo widgetInfo) {
        if (event == WidgetEvent.SceneDeleted) {
            widgetHelper.getWidgetStore(context).removeRemoteAction(widgetInfo.appWidgetId, widgetInfo.remoteActionId, remoteActionDao(context));
        }
    }

    protected void showToast(final Context context, final String message, final int duration) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
    }

    private void perform(final Context context, final String action, final int appWidgetId, final RemoteAction remoteAction,
                         final PendingResult pendingResult) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        show(context, manager, new WidgetInfo(appWidgetId, remoteAction.getId(), action, true, false));
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        BridgeResponseCallback done = (updated, returnCode, responses, errors) -> {
            boolean success = returnCode == ReturnCode.SUCCESS;
            String next = success ? (ACTION_WIDGET_RECALL.equals(action) ? ACTION_WIDGET_OFF : ACTION_WIDGET_RECALL) : action;
            show(context, manager, new WidgetInfo(appWidgetId, remoteAction.getId(), next, false, !success));
            pendingResult.finish();
        };
        // An action given a room and scene only (no rooms of its own) recalls that scene there.
        Collection<RoomState> rooms = remoteAction.getRoomStates().isEmpty()
                ? Collections.singleton(new RoomState(remoteAction.getGroupId(), remoteAction.getSceneId(),
                        SceneDefaultType.SceneDefaultTypeNone.getValue(), ""))
                : remoteAction.getRoomStates().values();
        if (bridge == null || !remoteAction.getBridgeIdentifier().equals(bridge.getIdentifier())) {
            done.handleCallback(bridge, ReturnCode.NOT_CONNECTED, Collections.emptyList(), Collections.emptyList());
        } else if (ACTION_WIDGET_RECALL.equals(action) && hasDeletedScene(bridge, rooms)) {
            WidgetInfo info = new WidgetInfo(appWidgetId, remoteAction.getId(), action, false, false);
            handleEvent(context, WidgetEvent.SceneDeleted, info);
            show(context, manager, info);
            pendingResult.finish();
        } else {
            send(bridge, action, rooms.iterator(), done);
        }
    }

    private static boolean hasDeletedScene(Bridge bridge, Collection<RoomState> rooms) {
        for (RoomState room : rooms) {
            if (room.getSceneId() != null && bridge.getBridgeState().getScene(room.getSceneId()) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each room in turn gets its scene or recipe (recall) or is turned off; done hears of the last
     * room, or of the first the bridge did not take.
     */
    private static void send(Bridge bridge, String action, Iterator<RoomState> rooms, BridgeResponseCallback done) {
        RoomState room = rooms.next();
        ObjectNode body = ACTION_WIDGET_RECALL.equals(action) ? SwitchSaveOperation.bodyOf(room.toScene())
                : JsonNodeFactory.instance.objectNode().put("on", false);
        bridge.sendChange("PUT", "/groups/" + room.getGroupId() + "/action", body, BridgeConnectionType.LOCAL_REMOTE,
                (updated, returnCode, responses, errors) -> {
                    if (returnCode == ReturnCode.SUCCESS && rooms.hasNext()) {
                        send(bridge, action, rooms, done);
                    } else {
                        done.handleCallback(updated, returnCode, responses, errors);
                    }
                });
    }

    private void show(Context context, AppWidgetManager manager, WidgetInfo info) {
        saveWidgetInfo(context, info);
        updateWidget(context, info, manager);
    }
}
