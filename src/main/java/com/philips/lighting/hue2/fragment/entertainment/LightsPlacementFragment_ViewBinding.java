/*
 * Binds the placement layout, scroll view, explanation text and done button of
 * `LightsPlacementFragment`. The constructor routes the done button's clicks to `doneClick`
 * through a `DebouncingOnClickListener`. `unbind` clears the four fields and detaches that
 * listener. A second call throws because `target` is already null.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.view.HueScrollView;

import hue.libraries.uicomponents.text.FormatTextView;

public class LightsPlacementFragment_ViewBinding implements Unbinder {
    /**
     * Null after `unbind`. That null is what the guard in `unbind` checks.
     */
    private LightsPlacementFragment target;

    /**
     * Kept only so that `unbind` can remove the listener from the done button.
     */
    private View viewDoneButton;

    public LightsPlacementFragment_ViewBinding(final LightsPlacementFragment target, View source) {
        this.target = target;

        View view;
        target.lightsPlacement = Utils.findRequiredViewAsType(source, R.id.entertainment_lights_placement_layout, "field 'lightsPlacement'", EntertainmentPlacementLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.entertainment_scroll_root, "field 'scrollView'", HueScrollView.class);
        target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.entertainment_footer_explanation, "field 'explanationTextView'", FormatTextView.class);
        // A single lookup supplies both the `doneButton` field and the click binding.
        view = Utils.findRequiredView(source, R.id.entertainment_done_button, "field 'doneButton' and method 'doneClick'");
        target.doneButton = Utils.castView(view, R.id.entertainment_done_button, "field 'doneButton'", TextView.class);
        viewDoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doneClick();
            }
        });
    }

    @Override
    public void unbind() {
        LightsPlacementFragment target = this.target;
        // Refuses to unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lightsPlacement = null;
        target.scrollView = null;
        target.explanationTextView = null;
        target.doneButton = null;

        // Removing the listener drops the anonymous class that references the fragment.
        viewDoneButton.setOnClickListener(null);
        viewDoneButton = null;
    }
}
