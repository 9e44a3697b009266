/*
 * Looks up the four views of the light sensitivity layout by id and assigns them to the fragment's
 * package-visible fields, failing through findRequiredViewAsType when a view is missing or of the
 * wrong type; unbind sets the fields back to null.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.devices.LightSensitivityView;

public class EditLightSensitivityFragment_ViewBinding implements Unbinder
{
    private EditLightSensitivityFragment target;

    public EditLightSensitivityFragment_ViewBinding(EditLightSensitivityFragment target, View source)
    {
        this.target = target;

        target.currentStateText = Utils.findRequiredViewAsType(source, R.id.textview_lightsensitivity_state, "field 'currentStateText'", TextView.class);
        target.minusText = Utils.findRequiredViewAsType(source, R.id.textview_lightsensitivity_minus, "field 'minusText'", TextView.class);
        target.plusText = Utils.findRequiredViewAsType(source, R.id.textview_lightsensitivity_plus, "field 'plusText'", TextView.class);
        target.lightSensitivityView = Utils.findRequiredViewAsType(source, R.id.lightsensitivityview_lightsensitivity, "field 'lightSensitivityView'", LightSensitivityView.class);
    }

    @Override
    public void unbind()
    {
        EditLightSensitivityFragment target = this.target;
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentStateText = null;
        target.minusText = null;
        target.plusText = null;
        target.lightSensitivityView = null;
    }
}
