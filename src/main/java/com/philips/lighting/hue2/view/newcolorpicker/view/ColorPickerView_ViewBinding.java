/*
 * Fills ColorPickerView's four view fields from a source view hierarchy and clears them again on
 * unbind. Each lookup is optional, so a missing id leaves its field null, which is why
 * ColorPickerView checks each view before use.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.view.lastselected.LastSelectedSwatchesLayout;

public class ColorPickerView_ViewBinding implements Unbinder {

    private ColorPickerView target;

    public ColorPickerView_ViewBinding(final ColorPickerView target, final View source) {
        this.target = target;

        target.btnPaletteColor = Utils.findOptionalViewAsType(source, R.id.colorpicker_btn_color, "field 'btnPaletteColor'", ColorPickerButton.class);
        target.btnPaletteColorTemperature = Utils.findOptionalViewAsType(source,
                R.id.colorpicker_btn_color_temperature,
                "field 'btnPaletteColorTemperature'",
                ColorPickerButton.class);
        target.buttonLayout = Utils.findOptionalViewAsType(source,
                R.id.colorpicker_button_layout,
                "field 'buttonLayout'",
                TouchInterceptingLinearLayout.class);
        target.lastSelectedButtons = Utils.findOptionalViewAsType(source,
                R.id.colorpicker_last_selected_colors_buttons,
                "field 'lastSelectedButtons'",
                LastSelectedSwatchesLayout.class);
    }

    @Override
    public void unbind() {
        final ColorPickerView localTarget = target;
        // Nulling target before the fields makes a second unbind throw instead of running twice.
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Only the fields are cleared; listeners set in initViews stay on the views themselves.
        localTarget.btnPaletteColor = null;
        localTarget.btnPaletteColorTemperature = null;
        localTarget.buttonLayout = null;
        localTarget.lastSelectedButtons = null;
    }
}
