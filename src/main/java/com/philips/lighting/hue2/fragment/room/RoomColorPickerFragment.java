package com.philips.lighting.hue2.fragment.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.scene.ColorPickerSceneView;

import java.util.Collections;
import java.util.List;

/**
 * The room screen's colour page: the room's palette with a pin for each of its colour lights,
 * where the light's colour stands. A pin let go gives its light the colour it was moved to.
 */
public class RoomColorPickerFragment extends BaseFragment {

    /** Hears the colours picked for the room's lights. */
    public interface ColorListener {
        void onColorPicked(String lightId, int color);
    }

    private ColorListener listener;
    private int movedLight = -1;
    private int movedColor;

    public static RoomColorPickerFragment newInstance(int roomId) {
        RoomColorPickerFragment fragment = new RoomColorPickerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_ROOM_ID", roomId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ColorPickerSceneView palette = new ColorPickerSceneView(getContext()) {
            // The palette tells of a colour only while the pin is on it (white is none).
            @Override
            public void onNearbyIndicatorsChanged(int identifier, int color, List<Integer> nearbyIds) {
                movedLight = identifier;
                movedColor = color;
            }

            @Override
            public void onPaletteTouchEnded() {
                if (movedLight != -1 && listener != null) {
                    listener.onColorPicked(String.valueOf(movedLight), movedColor);
                }
                movedLight = -1;
            }
        };
        palette.setColorPickerMode(ColorPickerMode.COLOR);
        HueGroup room = getBridgeWrapper().getGroup(getArguments().getInt("EXTRA_ROOM_ID"));
        for (Light light : room == null ? Collections.<Light>emptyList() : room.getLights()) {
            if (light.isColorCapable()) {
                int id = Integer.parseInt(light.identifier);
                palette.addIndicator(id, new IndicatorState(Collections.singletonList(id),
                        Collections.singletonMap(id, light.getIcon()), light.getRgbColor(), ColorPickerMode.COLOR,
                        light.getRgbColor(), 0));
            }
        }
        return palette;
    }
}
