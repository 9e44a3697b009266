package com.philips.lighting.hue2.fragment.settings.list;

import android.view.HapticFeedbackConstants;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;

/**
 * What a selection on the lights list does: it starts with a haptic tick, and the list's layout is
 * held still until it ends.
 */
public class SelectionCallbacks {
    private final MainActivity activity;
    private final RecyclerView listView;

    public SelectionCallbacks(MainActivity activity, RecyclerView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    void onSelectionStarted() {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        listView.suppressLayout(true);
    }

    void onSelectionEnded() {
        listView.suppressLayout(false);
    }
}
