package com.philips.lighting.hue2.di.lights;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.research.sc.colorextraction.wrapper.ColorAlgorithmResult;
import com.philips.research.sc.colorextraction.wrapper.ColorPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives a group's lights the colours of a picture's palette, and keeps named snapshots of the
 * lights' states to put them back (a preview the user leaves).
 */
public final class LightStateController {
    private final Map<String, Map<LightPoint, LightState>> snapshots = new HashMap<>();

    /** Keeps the current states of the group's lights under the name. */
    public synchronized void saveSnapshot(int groupId, String name) {
        Map<LightPoint, LightState> states = new HashMap<>();
        for (LightPoint light : lightsOf(groupId)) {
            LightState now = light.getLightState();
            LightState kept = new LightState();
            kept.setOn(now.isOn());
            kept.setBrightness(now.getBrightness());
            if (now.getColormode() == ColorMode.COLOR_TEMPERATURE) {
                kept.setCt(now.getCt());
            } else if (now.getXy() != null) {
                kept.setXy(now.getXy());
            }
            states.put(light, kept);
        }
        snapshots.put(name, states);
    }

    /** Gives the lights the states kept under the name; the snapshot is forgotten when asked. */
    public synchronized void restoreSnapshot(String name, boolean forget) {
        Map<LightPoint, LightState> states = forget ? snapshots.remove(name) : snapshots.get(name);
        if (states == null) {
            return;
        }
        for (Map.Entry<LightPoint, LightState> state : states.entrySet()) {
            state.getKey().updateState(state.getValue(), BridgeConnectionType.LOCAL, null);
        }
    }

    public synchronized void discardSnapshot(String name) {
        snapshots.remove(name);
    }

    /**
     * Gives the group's lights the palette: colour lights its colours (in the palette's order, or
     * each picked by the colours' shares when random), white-ambiance lights its colour
     * temperature, the others its brightness. An empty palette changes nothing.
     */
    public void applyColors(ColorAlgorithmResult colors, int groupId, boolean random) {
        if (colors == null || colors.colorsPalette == null || colors.colorsPalette.isEmpty()) {
            return;
        }
        XYColorConverter converter = new XYColorConverter();
        int next = 0;
        for (LightPoint lightPoint : lightsOf(groupId)) {
            Light light = Light.Companion.newInstance(lightPoint);
            LightState state = new LightState();
            state.setOn(true);
            if (light.isColorCapable()) {
                ColorPoint color = random ? colors.pickColorWithCumulativeProbability()
                        : colors.colorsPalette.get(next++ % colors.colorsPalette.size());
                state.setXy(converter.rgbToXY(color.getColor()));
                state.setBrightness(Math.max(Light.MIN_BRIGHTNESS, colors.getAverageBrightness()));
            } else if (light.isColorTemperatureCapable()) {
                state.setCt(colors.getAverageCT());
                state.setBrightness(Math.max(Light.MIN_BRIGHTNESS, colors.getAverageCTBrightness()));
            } else if (light.getCanChangeBrightness()) {
                state.setBrightness(Math.max(Light.MIN_BRIGHTNESS, colors.getAverageBrightness()));
            }
            lightPoint.updateState(state, BridgeConnectionType.LOCAL, null);
        }
    }

    private static List<LightPoint> lightsOf(int groupId) {
        List<LightPoint> lights = new ArrayList<>();
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        Group group = bridge == null ? null : bridge.getBridgeState().getGroup(Integer.toString(groupId));
        if (group == null) {
            return lights;
        }
        for (String lightId : group.getLightIds()) {
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            if (light != null) {
                lights.add(light);
            }
        }
        return lights;
    }
}
