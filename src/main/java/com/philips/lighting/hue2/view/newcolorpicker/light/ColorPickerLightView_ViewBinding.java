/*
 * Binds the light palette field of ColorPickerLightView on top of the base color picker bindings.
 */
package com.philips.lighting.hue2.view.newcolorpicker.light;

import android.view.View;

import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerView_ViewBinding;

public class ColorPickerLightView_ViewBinding extends ColorPickerView_ViewBinding {
  private ColorPickerLightView target;

  public ColorPickerLightView_ViewBinding(ColorPickerLightView target, View source) {
    super(target, source);
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or if that view is not a
    // ColorPickerLightPaletteView.
    target.colorPickerPaletteView = Utils.findRequiredViewAsType(source, R.id.colorpicker_palette, "field 'colorPickerPaletteView'", ColorPickerLightPaletteView.class);
  }

  @Override
  public void unbind() {
    ColorPickerLightView target = this.target;
    // unbind may run only once. A repeated call throws before the base bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerPaletteView = null;

    super.unbind();
  }
}
