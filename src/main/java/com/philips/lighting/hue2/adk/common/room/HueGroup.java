package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.device.light.LightKt;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.data.cache.LightPointCacheManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A group of the bridge as the app shows it: its id, name, class and the identifiers of its
 * user-facing lights, whose current state comes from the light cache.
 */
public abstract class HueGroup {
    private final int id;
    private final String name;
    private final GroupClass groupClass;
    private final List<String> lightIdentifiers;
    private final LightPointCacheManager lightPointCacheManager;

    protected HueGroup(int id, String name, GroupClass groupClass, List<String> lightIdentifiers,
            LightPointCacheManager lightPointCacheManager) {
        this.id = id;
        this.name = name;
        this.groupClass = groupClass;
        this.lightIdentifiers = lightIdentifiers;
        this.lightPointCacheManager = lightPointCacheManager;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    public List<String> getLightIdentifiers() {
        return lightIdentifiers;
    }

    public List<Light> getLights() {
        return lightPointCacheManager.getLights(lightIdentifiers);
    }

    /**
     * The average brightness of the group's lights that are on and dimmable, 0 when none is.
     */
    public int getBrightness() {
        return LightKt.getAverageBrightness(getLights());
    }

    public List<String> getAllLightIds() {
        return lightIdentifiers;
    }

    public List<String> getOnLightIds() {
        List<String> on = new ArrayList<>();
        for (Light light : getLights()) {
            if (light.isOn) {
                on.add(light.identifier);
            }
        }
        return on;
    }

    /**
     * Unreachable when it has lights and none of them can be reached; otherwise on when any light
     * is on.
     */
    public State getState() {
        List<Light> lights = getLights();
        boolean reachable = lights.isEmpty();
        boolean on = false;
        for (Light light : lights) {
            reachable |= light.isReachable();
            on |= light.isOn && light.isReachable();
        }
        if (!reachable) {
            return State.UNREACHABLE;
        }
        return on ? State.ON : State.OFF;
    }

    /** Whether an entertainment stream drives one of its lights. */
    public boolean isStreaming() {
        for (Light light : getLights()) {
            if (light.isStreaming()) {
                return true;
            }
        }
        return false;
    }

    /** The colours of the lights that are on. */
    public int[] getLightColors() {
        return LightKt.getColorForOnLights(getLights());
    }

    /** The group as analytics name it: its kind, never the user's name for it. */
    public String getAnalyticsName() {
        return groupClass.name();
    }

    /** Switches all lights of the group on the bridge. */
    public void setOn(boolean on) {
        LightState state = new LightState();
        state.setOn(on);
        apply(state);
    }

    /** Sets the brightness (1-254) of all lights of the group on the bridge, switching them on. */
    public void setBrightness(int brightness) {
        LightState state = new LightState();
        state.setOn(true);
        state.setBrightness(brightness);
        apply(state);
    }

    private void apply(LightState state) {
        CurrentBridgeProvider.INSTANCE.getBridge().sendChange("PUT", "/groups/" + id + "/action", state.toJson(),
                BridgeConnectionType.LOCAL, (bridge, returnCode, responses, errors) -> {
                    if (!errors.isEmpty()) {
                        Timber.w("Group %d not changed: %s", id, errors);
                    }
                });
    }

    public enum State {
        ON,
        OFF,
        UNREACHABLE
    }
}
