package com.philips.lighting.hue2;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.philips.lighting.hue2.core.BridgeNotifier;

import java.util.List;

/**
 * Keeps the app's home-screen widgets current: when a bridge's rooms change, each widget provider
 * of this app is asked to update its widgets.
 */
public class WidgetNotifier extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(BridgeNotifier.ACTION_ROOMS_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        List<android.appwidget.AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        for (android.appwidget.AppWidgetProviderInfo info : providers) {
            ComponentName provider = info.provider;
            if (!provider.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids.length > 0) {
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }
}
