package com.philips.lighting.hue2.model;

import com.philips.lighting.hue2.common.state.LightState;

import java.io.Serializable;

/**
 * What a routine does to one of its rooms: the room, and the state it brings it to.
 */
public class RoutineAction implements Serializable {
    private final Identifier identifier;
    private final LightState state;

    public RoutineAction(Identifier identifier, LightState state) {
        this.identifier = identifier;
        this.state = state;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public LightState getState() {
        return state;
    }

    /** The lights an action is for: a group of the bridge (a room, a zone, 0 for the home). */
    public static class Identifier implements Serializable {
        private final String light;

        public Identifier(String light) {
            this.light = light;
        }

        /** The group's identifier. */
        public String getLight() {
            return light;
        }
    }
}
