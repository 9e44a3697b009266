/*
 * Adapter for timer rows. Binding a row records its item in a weak map and, for a running timer,
 * schedules a one-second tick on the main looper. Each tick redraws every recorded row and reposts
 * itself only while some recorded item is enabled. All posts use this object as token, so release
 * (or a new bind) cancels them together.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineActionHandler;

import hue.libraries.uicomponents.list.adapter.HueAdapter;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The rows of the timers list: name, the time left (counting down each second while the timer
 * runs), a start/stop button and a progress bar of the time gone by.
 */
public class TimersDataManager implements HueAdapter<Routine.TimerItem> {
    private static final long TICK_MS = 1000L;

    private final Context context;
    private final RoutineActionHandler presenter;
    /**
     * Main-looper handler, so each tick touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let dropped view holders vanish from the map; binding a recycled holder replaces
     * its previous item.
     */
    private final Map<TimerViewHolder, Routine.TimerItem> shown = new WeakHashMap<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts only while at least one shown item is enabled, so a list of stopped
            // timers lets the countdown die out.
            boolean running = false;
            for (Map.Entry<TimerViewHolder, Routine.TimerItem> row : shown.entrySet()) {
                showTime(row.getKey(), row.getValue());
                running |= row.getValue().isEnabled();
            }
            if (running) {
                // The adapter itself is the token, so removeCallbacksAndMessages(this) in bind or
                // release cancels this post.
                handler.postAtTime(this, TimersDataManager.this, SystemClock.uptimeMillis() + TICK_MS);
            }
        }
    };

    public TimersDataManager(Context context, RoutineActionHandler presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public boolean handles(Object item) {
        return item instanceof Routine.TimerItem;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new TimerViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_timer, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Routine.TimerItem item) {
        TimerViewHolder row = (TimerViewHolder) holder;
        row.title.setText(item.getName());
        row.icon.setImageResource(R.drawable.routines_timers);
        row.toggleButton.setText(item.isEnabled() ? R.string.Button_Stop : R.string.Button_Start);
        row.toggleButton.setOnClickListener(view -> presenter.onTimerToggled(item));
        row.progressBar.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
        // A floor of 1 keeps the bar's maximum positive for a zero-second duration.
        row.progressBar.setMax(Math.max(1, item.getDurationSeconds()));
        shown.put(row, item);
        showTime(row, item);
        if (item.isEnabled()) {
            // Any pending tick is cleared before posting, so binding several running rows leaves
            // one tick chain, not several.
            handler.removeCallbacksAndMessages(this);
            handler.postAtTime(tick, this, SystemClock.uptimeMillis() + TICK_MS);
        }
    }

    private void showTime(TimerViewHolder row, Routine.TimerItem item) {
        int left = item.getRemainingSeconds(System.currentTimeMillis());
        // Hours appear only from an hour up: 3725 seconds shows "1:02:05", while 125 shows
        // "02:05".
        row.duration.setText(left >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
                : String.format(Locale.ROOT, "%02d:%02d", left / 60, left % 60));
        // Progress is time gone by; for example, 900 seconds with 600 left gives 300.
        row.progressBar.setProgress(item.getDurationSeconds() - left);
    }

    /** Stops the countdown; the rows are gone with the list's view. */
    public void release() {
        // Clearing by token also stops a tick already queued for the next second.
        handler.removeCallbacksAndMessages(this);
        shown.clear();
    }
}
