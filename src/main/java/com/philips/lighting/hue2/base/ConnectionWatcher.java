/*
 * Start and stop form a pair guarded by the started flag. Start registers one receiver for
 * connectivity broadcasts, and each broadcast it gets runs the task. Stop unregisters it. Repeated
 * or out-of-order calls do nothing.
 */
package com.philips.lighting.hue2.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Runs its task on the main thread each time the device's network connectivity changes, between
 * start and stop.
 */
public class ConnectionWatcher {
    private final Context context;
    private final Runnable onChange;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onChange.run();
        }
    };
    /**
     * Makes start and stop idempotent, since Android throws when asked to unregister a receiver
     * that is not registered.
     */
    private boolean started;

    public ConnectionWatcher(Context context, Runnable onChange) {
        this.context = context;
        this.onChange = onChange;
    }

    public void start() {
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }
}
