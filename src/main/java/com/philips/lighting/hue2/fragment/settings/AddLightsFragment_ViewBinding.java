/*
 * Binds the fragment's scroll view, serial list, two labels and add button from the inflated
 * layout. It also wires start_search_button to AddLightsFragment.onClick through a
 * DebouncingOnClickListener, which drops clicks that arrive in quick succession. unbind nulls
 * every bound field and removes the button's listener, so the fragment keeps no references to the
 * views. The constructor throws if any required view is missing or has the wrong type.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

public class AddLightsFragment_ViewBinding implements Unbinder {
    private AddLightsFragment target;

    /**
     * Kept only so that unbind can remove the click listener, since the fragment has no field for
     * this button.
     */
    private View startSearchButtonView;

    public AddLightsFragment_ViewBinding(final AddLightsFragment target, View source) {
        this.target = target;

        View view;
        target.scrollGroup = Utils.findRequiredViewAsType(source, R.id.scroll_group, "field 'scrollGroup'", NestedScrollView.class);
        target.serialsContainer = Utils.findRequiredViewAsType(source, R.id.serials_list, "field 'serialsContainer'", RecyclerView.class);
        target.addLightsProblemLabel = Utils.findRequiredViewAsType(source, R.id.add_lights_problem, "field 'addLightsProblemLabel'", FormatTextView.class);
        target.addLightsInstructionLabel = Utils.findRequiredViewAsType(source, R.id.add_lights_instruction, "field 'addLightsInstructionLabel'", FormatTextView.class);
        target.addSerialsButton = Utils.findRequiredViewAsType(source, R.id.add_serials_button, "field 'addSerialsButton'", Button.class);
        view = Utils.findRequiredView(source, R.id.start_search_button, "method 'onClick'");
        startSearchButtonView = view;
        // The listener holds the final target and keeps calling its onClick until unbind removes
        // the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddLightsFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollGroup = null;
        target.serialsContainer = null;
        target.addLightsProblemLabel = null;
        target.addLightsInstructionLabel = null;
        target.addSerialsButton = null;

        // The listener is removed after the fragment fields are nulled, using the view reference
        // kept here.
        startSearchButtonView.setOnClickListener(null);
        startSearchButtonView = null;
    }
}
