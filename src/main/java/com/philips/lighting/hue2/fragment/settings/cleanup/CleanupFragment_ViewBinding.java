/*
 * Connects CleanupFragment to its inflated layout: it looks up each view by id, stores it in the
 * fragment's package-private fields and routes clicks on the cleanup button to
 * onCleanupButtonClicked. unbind reverses this by nulling the fields and removing the listener,
 * and it may be called only once.
 */
package com.philips.lighting.hue2.fragment.settings.cleanup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class CleanupFragment_ViewBinding implements Unbinder {
    private CleanupFragment target;
    private View cleanupButtonView;

    /**
     * The first parameter is the fragment and the second is the layout root. Each lookup is
     * required, so a missing id or the wrong view type fails here rather than later.
     */
    public CleanupFragment_ViewBinding(CleanupFragment view, View view2) {
        this.target = view;
        view.explanation = Utils.findRequiredViewAsType(view2, R.id.explanation, "field 'explanation'", TextView.class);
        View view3 = Utils.findRequiredView(view2, R.id.cleanup_button, "field 'cleanupButton' and method 'onCleanupButtonClicked'");
        view.cleanupButton = Utils.castView(view3, R.id.cleanup_button, "field 'cleanupButton'", TextView.class);
        // The button is kept so unbind can remove its click listener.
        this.cleanupButtonView = view3;
        // The debouncing listener ignores rapid repeat taps, so a double tap calls
        // onCleanupButtonClicked once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onCleanupButtonClicked();
            }
        });
        view.cleanupButtonLayout = Utils.findRequiredViewAsType(view2, R.id.cleanup_button_layout, "field 'cleanupButtonLayout'", ViewGroup.class);
        view.progressBar = Utils.findRequiredViewAsType(view2, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view.progressBarLayout = Utils.findRequiredViewAsType(view2, R.id.progress_bar_layout, "field 'progressBarLayout'", ViewGroup.class);
        view.cleanupTextLayout = Utils.findRequiredViewAsType(view2, R.id.cleanup_text_layout, "field 'cleanupTextLayout'", ViewGroup.class);
        view.cleanupText = Utils.findRequiredViewAsType(view2, R.id.cleanup_text, "field 'cleanupText'", TextView.class);
    }

    @Override
    public void unbind() {
        CleanupFragment cleanupFragment = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (cleanupFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cleanupFragment.explanation = null;
        cleanupFragment.cleanupButton = null;
        cleanupFragment.cleanupButtonLayout = null;
        cleanupFragment.progressBar = null;
        cleanupFragment.progressBarLayout = null;
        cleanupFragment.cleanupTextLayout = null;
        cleanupFragment.cleanupText = null;
        // Removing the listener drops the button's reference back to the fragment.
        this.cleanupButtonView.setOnClickListener(null);
        this.cleanupButtonView = null;
    }
}
