/*
 * Fills LastSelectedSwatchesLayout's swatch list, swatch size and default drawable from its
 * inflated layout and resources, and clears the list on unbind. The four swatch lookups are
 * required, so a layout missing any of these ids fails at binding. Their order fixes list
 * positions 0 to 3.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view.lastselected;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class LastSelectedSwatchesLayout_ViewBinding implements Unbinder {

    private LastSelectedSwatchesLayout target;

    public LastSelectedSwatchesLayout_ViewBinding(final LastSelectedSwatchesLayout target, final View source) {
        this.target = target;

        target.swatchViews = Utils.listFilteringNull(new LastSelectedSwatch[]{
                Utils.findRequiredViewAsType(source, R.id.last_chosen_1, "field 'swatchViews'", LastSelectedSwatch.class),
                Utils.findRequiredViewAsType(source, R.id.last_chosen_2, "field 'swatchViews'", LastSelectedSwatch.class),
                Utils.findRequiredViewAsType(source, R.id.last_chosen_3, "field 'swatchViews'", LastSelectedSwatch.class),
                Utils.findRequiredViewAsType(source, R.id.last_chosen_4, "field 'swatchViews'", LastSelectedSwatch.class)});
        Context context = source.getContext();
        // The dimension is converted to whole pixels, so swatchSize is an integer pixel count.
        target.swatchSize = context.getResources().getDimensionPixelSize(R.dimen.swatch_size);
        target.defaultDrawable = ContextCompat.getDrawable(context, R.drawable.swatch_background);
    }

    @Override
    public void unbind() {
        final LastSelectedSwatchesLayout localTarget = target;
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Only the list is cleared; swatchSize and defaultDrawable keep their values, and a second
        // unbind throws because target is already null.
        localTarget.swatchViews = null;
    }
}
