/*
 * A room or zone card for a list. The constructor and setters hold the group's light counts,
 * state, brightness and listeners, and createView builds a card of fixed height. When an update
 * carries the Slider payload, bind only moves the slider; otherwise it redraws the whole card. On
 * a click the item asks its click listener, and if the listener cancelled the click the card
 * shakes.
 */
package com.philips.lighting.hue2.fragment.settings.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.SwitchChangeListener;

import java.util.List;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleSwitchBrightnessCardView;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

/**
 * A room or zone as a card: name, subtitle, an on/off switch (on while any of its lights is) and,
 * while on, a brightness slider in percent. An unreachable group's switch is disabled and a
 * refused click shakes the card.
 */
public class RoomListItem extends ListItem {
    /** The slider's lowest position: a group that is on is never dimmed below it. */
    public static final int BRIGHTNESS_OFFSET = 1;

    private final HueGroup group;
    private final int lightCount;
    private final int onLightCount;
    private final HueGroup.State state;
    private int brightness;
    private Context context;
    private String subtitle = "";
    private int[] lightColors = new int[0];
    private OnItemClickListener onItemClickListener;
    private SwitchChangeListener switchListener;
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    public RoomListItem(HueGroup group, int lightCount, int onLightCount, int brightness, HueGroup.State state,
            boolean hasOnOffLight) {
        this.group = group;
        this.lightCount = lightCount;
        this.onLightCount = onLightCount;
        this.brightness = brightness;
        this.state = state;
    }

    public HueGroup getGroup() {
        return group;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLightColors(int[] lightColors) {
        this.lightColors = lightColors;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSwitchListener(SwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public long getItemId() {
        // The group's id is the row's id; header rows keep their ids negative so the two never
        // meet.
        return group.getId();
    }

    @Override
    public boolean isUnreachable() {
        return state == HueGroup.State.UNREACHABLE;
    }

    @Override
    public View createView(ViewGroup parent) {
        LeftIconTitleSubtitleSwitchBrightnessCardView card = new LeftIconTitleSubtitleSwitchBrightnessCardView(parent.getContext());
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.card_height_light_brightness)));
        return card;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        LeftIconTitleSubtitleSwitchBrightnessCardView card = (LeftIconTitleSubtitleSwitchBrightnessCardView) view;
        HueBrightnessSlider slider = card.getBrightnessSlider();
        // A Slider-only update sets the progress and returns, leaving title, switch, tint and
        // listeners as they were last bound.
        if (payloads.contains(Payload.Slider)) {
            slider.setProgress(brightness);
            return;
        }
        card.setTitle(group.getName());
        card.setSubTitle(subtitle);
        // The switch and slider listeners are detached before any state is set, so the values set
        // below don't reach a previous binding's listeners; they are attached again at the end.
        card.getSwitchView().setOnCheckedChangeListener(null);
        // The switch works only when the group has lights and is reachable: 3 lights but
        // UNREACHABLE gives a disabled switch.
        card.getSwitchView().setEnabled(lightCount > 0 && !isUnreachable());
        slider.setOnSeekBarChangeListener(null);
        // The slider runs from 1 to 100, so dragging it can't take a group that is on down to 0.
        slider.setMin(BRIGHTNESS_OFFSET);
        slider.setMax(100);
        // The first light color tints the card; with no colors, null is passed instead.
        card.setBackGroundColorTint(lightColors.length > 0 ? lightColors[0] : null);
        // Checked when at least one light is on and the group is reachable: 0 of 4 lights on gives
        // off, and 2 of 4 on while unreachable also gives off.
        card.setSwitchChecked(onLightCount > 0 && !isUnreachable());
        card.setBrightness(brightness);
        card.setBrightnessEnabled(false);
        card.getSwitchView().setOnCheckedChangeListener(switchListener);
        slider.setOnSeekBarChangeListener(seekBarListener);
        card.setOnClickListener(v -> {
            // With no click listener the click does nothing, not even the shake.
            if (onItemClickListener == null) {
                return;
            }
            // The listener may cancel the click between startClick and isClickCancelled; only a
            // cancelled click shakes the card.
            startClick();
            onItemClickListener.onClick(this);
            if (isClickCancelled()) {
                // The context set on the item is used when present, else the view's own.
                v.startAnimation(AnimationUtils.loadAnimation(context != null ? context : v.getContext(), R.anim.shake));
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(RoomListItem item);
    }

    /** Parts of the card an update may be limited to. */
    public enum Payload {
        Slider
    }
}
