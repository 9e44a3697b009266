/*
 * Fills a ColorPickerBasePaletteView from its inflated view. The constructor looks up the palette
 * image and copies pixel sizes and animation durations from resources into the target's fields,
 * and unbind later drops the view reference. A binding is made once per target and can be unbound
 * only once.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class ColorPickerBasePaletteView_ViewBinding implements Unbinder
{
    private ColorPickerBasePaletteView target;

    public ColorPickerBasePaletteView_ViewBinding(ColorPickerBasePaletteView target, View view)
    {
        this.target = target;
        // Throws if the layout has no view with this id or that view is not an ImageView, so a
        // broken layout fails here rather than at first use.
        target.paletteImageView = Utils.findRequiredViewAsType(view, R.id.palette, "field 'paletteImageView'", ImageView.class);

        Resources resources = view.getContext().getResources();
        target.radiusDeadzone = resources.getDimensionPixelSize(R.dimen.cp_radius_deadzone);
        target.indicatorMoveThreshold = resources.getDimensionPixelSize(R.dimen.cp_indicator_movement_threshold);
        target.indicatorNearbyThreshold = resources.getDimensionPixelSize(R.dimen.cp_indicator_group_invalidation_size);
        // The platform's short animation time becomes the short duration, and its medium time
        // becomes the long duration.
        target.shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime);
        target.longAnimationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void unbind()
    {
        ColorPickerBasePaletteView target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw. Only the view field is nulled; the
        // numeric fields keep their values.
        this.target = null;

        target.paletteImageView = null;
    }
}
