/*
 * Holds the views of one light row in the room lights list, filled by ButterKnife through
 * LightViewHolder_ViewBinding when the holder is built. The light shown in the row is stored with
 * setLight so that matchesLight can later tell, by identifier, whether this row shows a given
 * light.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

public class LightViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_bg)
    ImageView backgroundImage;

    @BindView(R.id.cell_icon)
    ImageView iconImageView;

    @BindView(R.id.card)
    View containerView;

    @BindView(R.id.list_item_title)
    TextView title;

    @BindView(R.id.bri_percentage)
    TextView briPercentage;

    @BindView(R.id.list_item_explanation)
    TextView explanation;

    @BindView(R.id.layout_above_slider)
    View layoutAboveSlider;

    @BindView(R.id.list_item_lights_on)
    TextView lightsOn;

    @BindView(R.id.list_item_texts_layout)
    ViewGroup textsLayout;

    @BindView(R.id.bri_slider)
    HueBrightnessSlider slider;

    @BindView(R.id.hue_switch)
    SwitchCompat switchView;

    ValueAnimator brightnessAnimator;
    private Light light;

    public LightViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The explanation line is hidden for every light row; this must come after bind, because
        // the field is null until then.
        explanation.setVisibility(View.GONE);
    }

    public void setLight(Light light) {
        this.light = light;
    }

    /**
     * Returns false until setLight has stored a light. The argument must be non-null, because its
     * identifier is read.
     */
    public boolean matchesLight(Light light) {
        return this.light != null && this.light.identifier.equals(light.identifier);
    }
}
