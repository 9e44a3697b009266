package com.philips.lighting.hue2.fragment.settings.list;

import android.view.HapticFeedbackConstants;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;

/**
 * What a selection on the lights list does: it starts with a haptic tick. The list's owner holds its
 * rows still until it ends (it rebuilds none while the helper says a selection runs); a suppressed
 * layout would also keep the list's touch listeners from hearing the touch end.
 */
public class SelectionCallbacks {
    private final MainActivity activity;

    public SelectionCallbacks(MainActivity activity, RecyclerView listView) {
        this.activity = activity;
    }

    void onSelectionStarted() {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    void onSelectionEnded() {
    }
}
