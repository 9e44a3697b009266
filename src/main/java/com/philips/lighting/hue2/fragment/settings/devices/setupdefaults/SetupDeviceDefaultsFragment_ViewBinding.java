/*
 * Links the fragment's view fields to views in its inflated layout by resource id and sends clicks
 * on the setup view to doSetup; unbind undoes both.
 */
package com.philips.lighting.hue2.fragment.settings.devices.setupdefaults;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SetupDeviceDefaultsFragment_ViewBinding implements Unbinder {
    private SetupDeviceDefaultsFragment target;

    /**
     * Kept separately so unbind can still remove the click listener after the target's fields are
     * cleared.
     */
    private View viewSetup;

    public SetupDeviceDefaultsFragment_ViewBinding(final SetupDeviceDefaultsFragment target, View source) {
        this.target = target;

        // The required lookups throw if a view is missing or has the wrong type; the quoted text
        // names the field in that error.
        target.explanation = Utils.findRequiredViewAsType(source, R.id.setup_defaults_explanation, "field 'explanation'", TextView.class);
        target.actionProposed = Utils.findRequiredViewAsType(source, R.id.setup_defaults_action_proposed, "field 'actionProposed'", TextView.class);
        target.scene1 = Utils.findRequiredViewAsType(source, R.id.default_scene_1, "field 'scene1'", ImageView.class);
        target.scene2 = Utils.findRequiredViewAsType(source, R.id.default_scene_2, "field 'scene2'", ImageView.class);
        target.scene3 = Utils.findRequiredViewAsType(source, R.id.default_scene_3, "field 'scene3'", ImageView.class);
        target.scene4 = Utils.findRequiredViewAsType(source, R.id.default_scene_4, "field 'scene4'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.setup, "field 'setupButton' and method 'doSetup'");
        target.setupButton = view;
        viewSetup = view;
        // The debouncing listener suppresses rapid repeated clicks, which keeps a double tap from
        // applying the defaults and popping the back stack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doSetup();
            }
        });
    }

    @Override
    public void unbind() {
        SetupDeviceDefaultsFragment target = this.target;
        if (target != null) {
            // The target is cleared first, so a second unbind call takes the else branch and
            // throws.
            this.target = null;

            target.explanation = null;
            target.actionProposed = null;
            target.scene1 = null;
            target.scene2 = null;
            target.scene3 = null;
            target.scene4 = null;
            target.setupButton = null;

            // Removing the listener stops the view from keeping a reference to the fragment
            // through its click handler.
            viewSetup.setOnClickListener(null);
            viewSetup = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
