package com.philips.lighting.hue2.base;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue2.MainActivity;

/**
 * While started and while the bridge searches for new devices, refreshes a screen every second, so
 * what the search finds shows as it comes.
 */
public class SearchScheduler {
    static final long INTERVAL_MS = 1000;

    private final MainActivity activity;
    private final Runnable refresh;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.getBridgeSession().getSensorSearchManager().isSearchActive()) {
                refresh.run();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public SearchScheduler(MainActivity activity, Runnable refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
