package com.philips.lighting.hue2.common;

import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * Runs a task on the main thread every period until stopped.
 */
public class PeriodicTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private long periodMs;
    private Runnable tick;

    public PeriodicTimer(long periodMs, String name) {
        this.periodMs = periodMs;
        this.name = name;
    }

    /** The period from the next start on. */
    public void setPeriod(long periodMs) {
        this.periodMs = periodMs;
    }

    /** Starts the task one period from now; a task already running is replaced. */
    public void start(final Runnable task) {
        stop();
        Timber.d("%s: started", name);
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (tick == this) {
                    handler.postDelayed(this, periodMs);
                }
            }
        };
        handler.postDelayed(tick, periodMs);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
            Timber.d("%s: stopped", name);
        }
    }
}
