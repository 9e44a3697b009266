package com.philips.lighting.hue2.common.scene;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * What a choice of "scene" may be besides a scene stored on the bridge: nothing, lights off, their
 * last state, or a recipe (a light state of the app's own: relax, read, concentrate, energize,
 * nightlight, bright).
 */
public enum SceneDefaultType {
    SceneDefaultTypeNone(-1, null, 0, 0),
    SceneDefaultTypeDoNothing(0, null, 0, 0),
    SceneDefaultTypeLightsOff(1, null, 0, 0),
    SceneDefaultTypeLastState(2, null, 0, 0),
    SceneDefaultTypeRelax(3, "Relax", 144, 447),
    SceneDefaultTypeReading(4, "Read", 254, 346),
    SceneDefaultTypeConcentrate(5, "Concentrate", 254, 233),
    SceneDefaultTypeEnergize(6, "Energize", 254, 156),
    SceneDefaultTypeNightlight(7, "Nightlight", 1, 447),
    SceneDefaultTypeBright(8, "Bright", 254, 366);

    private final int value;
    private final String recipe;
    private final int brightness;
    private final int colorTemperature;

    SceneDefaultType(int value, String recipe, int brightness, int colorTemperature) {
        this.value = value;
        this.recipe = recipe;
        this.brightness = brightness;
        this.colorTemperature = colorTemperature;
    }

    public int getValue() {
        return value;
    }

    /** The recipe's name; null for the types that are no recipe. */
    public String getRecipe() {
        return recipe;
    }

    /** The recipe's light state (on, brightness, colour temperature); null for the others. */
    public ObjectNode getLightState() {
        return recipe == null ? null
                : JsonNodeFactory.instance.objectNode().put("on", true).put("bri", brightness).put("ct", colorTemperature);
    }

    /** The type of the value; SceneDefaultTypeNone for an unknown one. */
    public static SceneDefaultType fromValue(int value) {
        for (SceneDefaultType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return SceneDefaultTypeNone;
    }
}
