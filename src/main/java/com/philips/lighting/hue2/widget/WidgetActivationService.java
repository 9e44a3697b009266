/*
 * Foreground service that shows the widget notifier's notification as soon as it is created. When
 * the system restarts it without an intent, it redraws all widgets and stops itself.
 */
package com.philips.lighting.hue2.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.philips.lighting.hue2.WidgetNotifier;

import timber.log.Timber;

public class WidgetActivationService extends Service
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        final Context context = this;

        WidgetNotifier notifier = new WidgetNotifier();
        startForeground(notifier.getNotificationId(), notifier.buildNotification(context));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        // These local values match Service.START_STICKY and Service.START_NOT_STICKY.
        final int START_STICKY = 0x1;
        final int START_NOT_STICKY = 0x2;

        // A null intent means the system restarted the sticky service. Stopping and returning
        // not-sticky keeps it from being restarted again.
        if (intent == null)
        {
            BaseHueAppWidgetProvider.updateAllWidgets(getApplicationContext());
            stopSelf();
            return START_NOT_STICKY;
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Timber.d("onDestroy");
    }
}
