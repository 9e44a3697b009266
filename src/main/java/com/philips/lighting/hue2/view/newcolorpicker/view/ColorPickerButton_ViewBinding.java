/*
 * Fills a ColorPickerButton's background, icon and badge fields from its inflated view and reads
 * the touch-shrink animation duration from resources. Unbind nulls the three view fields and can
 * run only once.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public final class ColorPickerButton_ViewBinding implements Unbinder
{
    private ColorPickerButton target;

    public ColorPickerButton_ViewBinding(ColorPickerButton target, View view)
    {
        this.target = target;

        // Each lookup throws if its id is missing or has the wrong type, so the layout must
        // contain all three views.
        target.backgroundImageView = Utils.findRequiredViewAsType(view, R.id.background, "field 'backgroundImageView'", ImageView.class);
        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconImageView'", ImageView.class);
        target.badge = Utils.findRequiredViewAsType(view, R.id.badge, "field 'badge'", TextView.class);

        Resources resources = view.getContext().getResources();
        target.animationDuration = resources.getInteger(R.integer.touch_shrinkable_view_animator_duration);
    }

    @Override
    public void unbind()
    {
        ColorPickerButton target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
        this.target = null;

        target.backgroundImageView = null;
        target.iconImageView = null;
        target.badge = null;
    }
}
