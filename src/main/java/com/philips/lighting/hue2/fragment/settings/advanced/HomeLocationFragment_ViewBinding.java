/*
 * Binds and clears HomeLocationFragment's explanation text view for ButterKnife: the constructor
 * finds the required view by id and assigns it to the field, and unbind sets it back to null.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.philips.lighting.hue2.R;

public class HomeLocationFragment_ViewBinding implements Unbinder {
    private HomeLocationFragment target;

    public HomeLocationFragment_ViewBinding(HomeLocationFragment target, View source) {
        this.target = target;

        target.explanation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.location_explanation, "field 'explanation'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeLocationFragment target = this.target;
        // A second unbind throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.explanation = null;
    }
}
