/*
 * Binds EntertainmentLightSelectionFragment's list, button container and continue button to views
 * in its inflated layout, and routes clicks on the continue button to onContinueButtonClick. The
 * button view is kept so unbind can detach its click listener.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EntertainmentLightSelectionFragment_ViewBinding implements Unbinder {
    private EntertainmentLightSelectionFragment target;

    private View continueButtonView;

    public EntertainmentLightSelectionFragment_ViewBinding(final EntertainmentLightSelectionFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
        target.buttonContainer = Utils.findRequiredView(source, R.id.entertainment_continue_button_container, "field 'buttonContainer'");
        view = Utils.findRequiredView(source, R.id.entertainment_continue_button, "field 'continueButton' and method 'onContinueButtonClick'");
        target.continueButton = Utils.castView(view, R.id.entertainment_continue_button, "field 'continueButton'", TextView.class);
        continueButtonView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap does not start the
        // continue flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        EntertainmentLightSelectionFragment target = this.target;
        // A second unbind throws, because the target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.buttonContainer = null;
        target.continueButton = null;

        // Removing the listener drops its reference to the fragment, so the button no longer
        // forwards clicks.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
