/*
 * Connects a ColorPickerSceneView to its palette. It looks up R.id.colorpicker_palette in the
 * source view and fails at once if that view is missing or has the wrong type. unbind nulls the
 * field again.
 */
package com.philips.lighting.hue2.view.newcolorpicker.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.room.ColorPickerRoomPaletteView;

public class ColorPickerSceneView_ViewBinding implements Unbinder {
    private ColorPickerSceneView target;

    public ColorPickerSceneView_ViewBinding(ColorPickerSceneView target, View source) {
        this.target = target;

        target.colorPickerPaletteView = Utils.findRequiredViewAsType(source, R.id.colorpicker_palette, "field 'colorPickerPaletteView'", ColorPickerRoomPaletteView.class);
    }

    @Override
    public void unbind() {
        ColorPickerSceneView target = this.target;
        // A second unbind on the same binder throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorPickerPaletteView = null;
    }
}
