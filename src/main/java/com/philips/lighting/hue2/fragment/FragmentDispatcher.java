package com.philips.lighting.hue2.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Hands something to a screen of the main activity: once the navigation asked for meanwhile is
 * done (a screen that gives its result and goes back), the filter is offered the screens shown
 * then, until it handles one.
 */
public class FragmentDispatcher {
    private final FragmentManager fragmentManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FragmentDispatcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void dispatch(final FragmentFilter filter) {
        handler.post(() -> {
            if (fragmentManager.isDestroyed()) {
                return;
            }
            fragmentManager.executePendingTransactions();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (filter.handle(fragment)) {
                    return;
                }
            }
        });
    }
}
