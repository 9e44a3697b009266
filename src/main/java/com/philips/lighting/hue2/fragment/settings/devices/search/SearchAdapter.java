package com.philips.lighting.hue2.fragment.settings.devices.search;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue2.fragment.settings.devices.SearchDimmerSwitchFragment.SearchMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a search for a new switch has found: the first dimmer switch (or smart button) that was not
 * on the bridge before, then, in the light search, the lights that were not there when it started.
 */
public class SearchAdapter {
    /** The screen that shows the search. */
    public interface Listener {
        Switch getFoundSwitch();

        void setFoundSwitch(Switch foundSwitch);

        /** Whether the step may be left before something is found. */
        boolean canSkipStep();

        void onSearchRefresh(boolean finished);
    }

    private final Set<String> knownSwitchIds = new HashSet<>();
    private final Set<String> knownLightIds = new HashSet<>();
    private final ArrayList<String> newLightIds = new ArrayList<>();
    private final Listener listener;

    public SearchAdapter(List<Switch> knownSwitches, Context context, Listener listener) {
        this.listener = listener;
        for (Switch known : knownSwitches) {
            knownSwitchIds.add(known.getIdentifier());
        }
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge != null) {
            for (LightPoint light : bridge.getBridgeState().getLightPoints()) {
                knownLightIds.add(light.getIdentifier());
            }
        }
    }

    /** How many new lights were found. */
    public int getFoundCount() {
        return newLightIds.size();
    }

    public ArrayList<String> getNewLightIds() {
        return newLightIds;
    }

    /** The work of taking the devices found; it tells the listener when done. */
    public Function0<Unit> createUpdate(List<Device> devices, boolean finished, SearchMode searchMode) {
        return () -> {
            for (Device device : devices) {
                if (searchMode == SearchMode.SWITCH_SEARCH && device instanceof Switch && listener.getFoundSwitch() == null
                        && !knownSwitchIds.contains(device.getIdentifier()) && isDimmerSwitch((Sensor) device)) {
                    listener.setFoundSwitch((Switch) device);
                } else if (searchMode == SearchMode.LIGHT_SEARCH) {
                    for (Device light : device.getDevices().isEmpty() ? java.util.Collections.singletonList(device) : device.getDevices()) {
                        if (light instanceof LightPoint && !knownLightIds.contains(light.getIdentifier())
                                && !newLightIds.contains(light.getIdentifier())) {
                            newLightIds.add(light.getIdentifier());
                        }
                    }
                }
            }
            listener.onSearchRefresh(finished);
            return Unit.INSTANCE;
        };
    }

    private static boolean isDimmerSwitch(Sensor sensor) {
        AccessoryType type = SensorKt.getAccessoryType(sensor);
        return type == AccessoryType.Dimmer || type == AccessoryType.SmartButton;
    }
}
