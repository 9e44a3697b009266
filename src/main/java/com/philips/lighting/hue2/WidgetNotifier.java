package com.philips.lighting.hue2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.philips.lighting.hue2.core.BridgeNotifier;
import com.philips.lighting.hue2.widget.BaseHueAppWidgetProvider;

import common.core.android.receiver.RemoveResourceReceiver;

/**
 * Keeps the app's home-screen widgets current: when a bridge's rooms change, each widget provider
 * of this app is asked to update its widgets. It also makes the widgets' notifications.
 */
public class WidgetNotifier extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "widgets";
    private static final String SCENE_DELETED_TAG = "widget_scene_deleted";

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(BridgeNotifier.ACTION_ROOMS_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(this, filter, context.getPackageName() + RemoveResourceReceiver.NOT_EXPORTED_PERMISSION, null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseHueAppWidgetProvider.updateAllWidgets(context);
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /** The notification of the service that keeps the widgets working. */
    public Notification buildNotification(Context context) {
        return builder(context).setContentText(context.getString(R.string.Notification_WidgetsActive)).setOngoing(true).build();
    }

    /** The notification of the service that follows the device coming home and leaving (its geofence). */
    public Notification buildForegroundNotification(Context context) {
        return builder(context).setContentText(context.getString(R.string.Notification_GeofenceActive)).setOngoing(true).build();
    }

    /** A notice of what a geofence transition did, under its title. */
    public Notification buildNotification(Context context, String title, String message) {
        return builder(context).setContentTitle(title).setContentText(message).setAutoCancel(true).build();
    }

    /** Tells that a scene of the widget of that id is no longer on its bridge (one notice a widget). */
    public void onSceneDeleted(Context context, int appWidgetId) {
        NotificationManagerCompat.from(context).notify(SCENE_DELETED_TAG, appWidgetId,
                builder(context).setContentText(context.getString(R.string.Notification_WidgetSceneDeleted)).setAutoCancel(true).build());
    }

    private NotificationCompat.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.Notification_WidgetsChannel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name));
    }
}
