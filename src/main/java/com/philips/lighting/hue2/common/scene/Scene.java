package com.philips.lighting.hue2.common.scene;

/**
 * What a room recalls when its routine runs: a scene of the bridge (its id), or, without an id,
 * the room's lights bright.
 */
public class Scene {
    private final String identifier;
    private final String name;

    public Scene(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    /** The bridge's scene; null for bright light. */
    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }
}
