/*
 * Connects a LightViewHolder to the views inside its row layout. The constructor looks up each
 * view by id and writes it into the holder's package-private fields, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor finds and creates this class by its name, so the
 * two classes must stay in the same package with matching names.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

public class LightViewHolder_ViewBinding implements Unbinder {
    private LightViewHolder target;

    /**
     * Each lookup throws if the id is missing from source or the view has a different type; the
     * quoted text names the field in that error.
     */
    public LightViewHolder_ViewBinding(LightViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.list_item_title, "field 'title'", TextView.class);
        target.containerView = Utils.findRequiredView(source, R.id.card, "field 'containerView'");
        target.switchView = Utils.findRequiredViewAsType(source, R.id.hue_switch, "field 'switchView'", SwitchCompat.class);
        target.slider = Utils.findRequiredViewAsType(source, R.id.bri_slider, "field 'slider'", HueBrightnessSlider.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'backgroundImage'", ImageView.class);
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.cell_icon, "field 'iconImageView'", ImageView.class);
        target.layoutAboveSlider = Utils.findRequiredView(source, R.id.layout_above_slider, "field 'layoutAboveSlider'");
        target.lightsOn = Utils.findRequiredViewAsType(source, R.id.list_item_lights_on, "field 'lightsOn'", TextView.class);
        target.briPercentage = Utils.findRequiredViewAsType(source, R.id.bri_percentage, "field 'briPercentage'", TextView.class);
        target.explanation = Utils.findRequiredViewAsType(source, R.id.list_item_explanation, "field 'explanation'", TextView.class);
        target.textsLayout = Utils.findRequiredViewAsType(source, R.id.list_item_texts_layout, "field 'textsLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a second unbind call
        // fails with the exception instead of clearing the fields twice.
        LightViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the holder's references to the row views.
        target.title = null;
        target.containerView = null;
        target.switchView = null;
        target.slider = null;
        target.backgroundImage = null;
        target.iconImageView = null;
        target.layoutAboveSlider = null;
        target.lightsOn = null;
        target.briPercentage = null;
        target.explanation = null;
        target.textsLayout = null;
    }
}
