/*
 * Fills LastSelectedSwatch's background and border images from its inflated layout and clears them
 * on unbind. Both lookups are required, so a layout missing either id fails at binding rather than
 * leaving a null field.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view.lastselected;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class LastSelectedSwatch_ViewBinding implements Unbinder {

    private LastSelectedSwatch target;

    public LastSelectedSwatch_ViewBinding(final LastSelectedSwatch target, final View source) {
        this.target = target;

        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.colorpicker_last_selected_background, "field 'backgroundView'", ImageView.class);
        target.borderView =
                Utils.findRequiredViewAsType(source, R.id.colorpicker_last_selected_border, "field 'borderView'", ImageView.class);
    }

    @Override
    public void unbind() {
        final LastSelectedSwatch localTarget = target;
        // A second unbind throws, because target is nulled before the fields.
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        localTarget.backgroundView = null;
        localTarget.borderView = null;
    }
}
