/*
 * Binds the room palette view's three required child views by id and reads two pixel dimensions
 * into it, after the base binding has run. unbind clears the view fields, and it can succeed only
 * once.
 */
package com.philips.lighting.hue2.view.newcolorpicker.room;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerBasePaletteView_ViewBinding;

import hue.libraries.uicomponents.spectrum.indicator.PageIndicatorsView;

public class ColorPickerRoomPaletteView_ViewBinding extends ColorPickerBasePaletteView_ViewBinding {
    private ColorPickerRoomPaletteView target;

    public ColorPickerRoomPaletteView_ViewBinding(ColorPickerRoomPaletteView target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws when the id is missing or has another type, and the quoted field
        // description appears in the error message.
        target.brightnessOnlyOverlayImageView = Utils.findRequiredViewAsType(source, R.id.overlay_brightness_only, "field 'brightnessOnlyOverlayImageView'", ImageView.class);
        target.groupView = Utils.findRequiredViewAsType(source, R.id.group, "field 'groupView'", FrameLayout.class);
        target.groupPageIndicatorsView = Utils.findRequiredViewAsType(source, R.id.group_indicators, "field 'groupPageIndicatorsView'", PageIndicatorsView.class);

        Resources resources = source.getContext().getResources();
        // Both dimensions are read once at bind time, in pixels, and unbind does not clear them.
        target.groupPageIndicatorOffset = resources.getDimensionPixelSize(R.dimen.cp_indicator_group_page_indicator_animation_offset);
        target.groupStroke = resources.getDimensionPixelSize(R.dimen.cp_group_circle_stroke);
    }

    @Override
    public void unbind() {
        ColorPickerRoomPaletteView target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.brightnessOnlyOverlayImageView = null;
        target.groupView = null;
        target.groupPageIndicatorsView = null;

        // The base unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
