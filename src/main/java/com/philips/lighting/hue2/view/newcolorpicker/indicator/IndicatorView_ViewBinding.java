/*
 * Wires an IndicatorView to its layout: the constructor looks up the four required child views by
 * id and reads the platform short animation duration. unbind clears those view references.
 * Subclass bindings call this constructor first and inherit unbind.
 */
package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class IndicatorView_ViewBinding implements Unbinder {
    private IndicatorView target;

    public IndicatorView_ViewBinding(IndicatorView target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is of another type, and the quoted
        // field name appears in that error.
        target.colorImageView = Utils.findRequiredViewAsType(source, R.id.indicator_color, "field 'colorImageView'", AppCompatImageView.class);
        target.borderImageView = Utils.findRequiredViewAsType(source, R.id.indicator_border, "field 'borderImageView'", AppCompatImageView.class);
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.indicator_icon, "field 'iconImageView'", AppCompatImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.indicator_text, "field 'textView'", AppCompatTextView.class);

        target.animationDuration = source.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public void unbind() {
        IndicatorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.colorImageView = null;
        target.borderImageView = null;
        target.iconImageView = null;
        target.textView = null;
    }
}
