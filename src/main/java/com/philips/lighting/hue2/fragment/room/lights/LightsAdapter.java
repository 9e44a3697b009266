/*
 * A RecyclerView adapter for a room's lights, one row per light in a private copy of the list.
 * Each bind fills the row from the light and then wires its switch, slider and container to the
 * interaction listener. Listeners are cleared before the row's state is set, so binding never
 * reports a change. setLights replaces the copy without notifying; whoever calls it has to
 * dispatch the updates.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a room's lights: name, switch, brightness slider (while on) and the light's colour
 * behind them. What the user does goes to the interaction listener.
 */
class LightsAdapter extends RecyclerView.Adapter<LightViewHolder> {
    private final LightInteractionListener listener;
    private final Context context;
    private List<Light> lights;

    LightsAdapter(LightInteractionListener listener, List<Light> lights, Context context) {
        this.listener = listener;
        // Copied so that the caller's list can change without changing the rows. getLights hands
        // out this copy.
        this.lights = new ArrayList<>(lights);
        this.context = context;
    }

    List<Light> getLights() {
        return lights;
    }

    void setLights(List<Light> lights) {
        // No notify call is made here, so rows change only once the caller dispatches updates.
        this.lights = new ArrayList<>(lights);
    }

    @Override
    public int getItemCount() {
        return lights.size();
    }

    @Override
    public LightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LightViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_room_light, parent, false));
    }

    @Override
    public void onBindViewHolder(LightViewHolder holder, int position) {
        Light light = lights.get(position);
        holder.setLight(light);
        holder.title.setText(light.getName());
        holder.iconImageView.setImageResource(light.getIcon());
        holder.lightsOn.setText(light.isOn ? R.string.Room_LightOn : R.string.Room_LightOff);
        // Shows at least 1 %. A light whose brightness is below MAX_BRIGHTNESS/100 would otherwise
        // show 0 %.
        holder.briPercentage.setText(String.format(Locale.getDefault(), "%d %%", Math.max(1, light.brightness * 100 / Light.MAX_BRIGHTNESS)));
        // A light that is off takes the fixed off colour instead of its own.
        holder.backgroundImage.setColorFilter(light.isOn ? light.getRgbColor() : context.getColor(R.color.room_light_off));

        // Without this, setChecked on a recycled row would report a toggle to the listener.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(light.isOn);
        holder.switchView.setOnCheckedChangeListener((button, isOn) ->
                listener.onLightToggled(light, holder.getAdapterPosition(), isOn));

        // The slider shows only for lights that are on and can dim.
        boolean dims = light.isOn && light.getCanChangeBrightness();
        holder.slider.setVisibility(dims ? View.VISIBLE : View.GONE);
        holder.layoutAboveSlider.setVisibility(dims ? View.VISIBLE : View.GONE);
        holder.slider.setOnSeekBarChangeListener(null);
        // setMax comes before setProgress, so the progress isn't clamped to an old maximum.
        holder.slider.setMax(Light.MAX_BRIGHTNESS);
        holder.slider.setProgress(light.brightness);
        holder.slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags are reported, marked as not final.
                    listener.onLightBrightnessChanged(light, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value on release is the one marked final.
                listener.onLightBrightnessChanged(light, seekBar.getProgress(), true);
            }
        });

        holder.containerView.setOnClickListener(view -> listener.onLightClicked(light));
        // The listener's return value decides whether the long press is consumed.
        holder.containerView.setOnLongClickListener(view -> listener.onLightLongPressed(light, view));
    }
}
