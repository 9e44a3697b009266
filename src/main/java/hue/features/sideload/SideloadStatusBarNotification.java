/*
 * Builds the ongoing notification shown during a firmware update and cancels it by its fixed id.
 * buildNotification creates the channel it belongs to on Android 8 and later, and a tap on it
 * opens the update screen through an intent built from the given arguments; cancel removes the
 * notification posted under NOTIFICATION_ID.
 */
package hue.features.sideload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.HueActionLauncher;

/**
 * The status bar notification of a running firmware update; a tap opens the update screen with the
 * arguments it was started with.
 */
public final class SideloadStatusBarNotification {
    /**
     * Must match the id the notification is posted with, or cancel will not remove it.
     */
    static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "sideload";

    private final Context context;
    private final NotificationManager manager;

    public SideloadStatusBarNotification(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(CloudSideloadArgs args) {
        // Channels exist only from API 26; creating one whose id already exists does not add a
        // second, so this can run on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.SoftwareUpdate_Title), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                HueActionLauncher.INSTANCE.createIntent(context.getPackageName(), args),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.SoftwareUpdate_Title))
                .setContentText(context.getString(R.string.SoftwareUpdate_InstallingUpdateSubtext))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
