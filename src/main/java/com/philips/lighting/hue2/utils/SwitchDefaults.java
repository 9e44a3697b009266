package com.philips.lighting.hue2.utils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment.DefaultsType;

/**
 * What a switch's buttons do in a room when it is set up with defaults (the group action of each
 * button, first button first). A dimmer switch: on in bright white (or at full brightness in a room
 * without white shades), brighter, dimmer, off. A tap: off, bright day light, relaxing light, night
 * light. A dimmer switch's middle buttons also dim while they are held.
 */
public class SwitchDefaults {
    /** The button events of a dimmer switch's middle buttons held down: brighter, dimmer. */
    public static final int[] DIMMER_HOLD_EVENTS = {2001, 3001};

    /** What a dimmer switch's buttons do by default, first button first. */
    public static final ObjectNode[] DEFAULT_DIMMER_ACTIONS = new SwitchDefaults().buttonActions(
            com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment.DefaultsType.DIMMER);

    public ObjectNode[] buttonActions(DefaultsType type) {
        switch (type) {
            case TAP:
                return new ObjectNode[]{off(), white(254, 233), white(144, 447), white(1, 447)};
            case DIMMER_ONLY_WHITES:
                return new ObjectNode[]{on().put("bri", 254), dim(30), dim(-30), off()};
            default:
                return new ObjectNode[]{white(254, 366), dim(30), dim(-30), off()};
        }
    }

    private static ObjectNode on() {
        return JsonNodeFactory.instance.objectNode().put("on", true);
    }

    private static ObjectNode off() {
        return JsonNodeFactory.instance.objectNode().put("on", false);
    }

    private static ObjectNode white(int brightness, int colorTemperature) {
        return on().put("bri", brightness).put("ct", colorTemperature);
    }

    /** A brightness step; the transition lasts 0.9 s. */
    public static ObjectNode dim(int step) {
        return JsonNodeFactory.instance.objectNode().put("bri_inc", step).put("transitiontime", 9);
    }
}
