/*
 * Connects AddHueDimmerSwitchFragment to its inflated layout: it looks up five text views and two
 * buttons by id, stores them in the fragment's fields and sends clicks on the two buttons to
 * openOption1 and openOption2. Each required lookup fails at bind time if the id is missing or the
 * type is wrong. unbind nulls every field and removes both click listeners, and it throws if
 * called a second time.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AddHueDimmerSwitchFragment_ViewBinding implements Unbinder {
    private AddHueDimmerSwitchFragment target;
    private View option1ButtonView;
    private View option2ButtonView;

    /**
     * The first parameter is the fragment and the second is the layout root holding all seven
     * views.
     */
    public AddHueDimmerSwitchFragment_ViewBinding(AddHueDimmerSwitchFragment view, View view2) {
        this.target = view;
        view.mHeader = Utils.findRequiredViewAsType(view2, R.id.header, "field 'mHeader'", TextView.class);
        view.mOption1Header = Utils.findRequiredViewAsType(view2, R.id.add_dimmer_option1_header, "field 'mOption1Header'", TextView.class);
        view.mOption1Text = Utils.findRequiredViewAsType(view2, R.id.add_dimmer_option1_text, "field 'mOption1Text'", TextView.class);
        view.mOption2Header = Utils.findRequiredViewAsType(view2, R.id.add_dimmer_option2_header, "field 'mOption2Header'", TextView.class);
        view.mOption2Text = Utils.findRequiredViewAsType(view2, R.id.add_dimmer_option2_text, "field 'mOption2Text'", TextView.class);
        // The description names both the field and the method, so a missing view's error message
        // points at both uses.
        View view3 = Utils.findRequiredView(view2, R.id.add_dimmer_option1_button, "field 'mOption1Button' and method 'openOption1'");
        view.mOption1Button = Utils.castView(view3, R.id.add_dimmer_option1_button, "field 'mOption1Button'", Button.class);
        // Both buttons are kept in this object so unbind can detach their listeners.
        this.option1ButtonView = view3;
        // The debouncing listener ignores rapid repeat taps, so a double tap opens the
        // instructions once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.openOption1();
            }
        });
        View view4 = Utils.findRequiredView(view2, R.id.add_dimmer_option2_button, "field 'mOption2Button' and method 'openOption2'");
        view.mOption2Button = Utils.castView(view4, R.id.add_dimmer_option2_button, "field 'mOption2Button'", Button.class);
        this.option2ButtonView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.openOption2();
            }
        });
    }

    @Override
    public void unbind() {
        AddHueDimmerSwitchFragment addHueDimmerSwitchFragment = this.target;
        // A null target means unbind already ran; calling it again throws.
        if (addHueDimmerSwitchFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        addHueDimmerSwitchFragment.mHeader = null;
        addHueDimmerSwitchFragment.mOption1Header = null;
        addHueDimmerSwitchFragment.mOption1Text = null;
        addHueDimmerSwitchFragment.mOption2Header = null;
        addHueDimmerSwitchFragment.mOption2Text = null;
        addHueDimmerSwitchFragment.mOption1Button = null;
        addHueDimmerSwitchFragment.mOption2Button = null;
        // Clearing the listeners drops the buttons' references back to the fragment.
        this.option1ButtonView.setOnClickListener(null);
        this.option1ButtonView = null;
        this.option2ButtonView.setOnClickListener(null);
        this.option2ButtonView = null;
    }
}
