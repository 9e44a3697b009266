/*
 * Models a luminaire built from several light sources: its own fields come from one light's JSON,
 * and it reports its sources as its devices.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * A luminaire made of several light sources: the lights that carry the same
 * "luminaireuniqueid".
 */
public class MultiSourceLuminaire extends LightPoint {
    /**
     * Held as passed, so later changes the caller makes to that list show here.
     */
    private final List<LightSource> sources;

    public MultiSourceLuminaire(Bridge bridge, String identifier, JsonNode light, List<LightSource> sources) {
        super(bridge, identifier, light);
        this.sources = sources;
    }

    @Override
    public List<Device> getDevices() {
        // A new list on each call, so callers that change it leave the stored sources alone.
        return new ArrayList<Device>(sources);
    }
}
