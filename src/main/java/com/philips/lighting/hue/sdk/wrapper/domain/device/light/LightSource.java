package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * One light source of a luminaire made of several: the lights that share its luminaire id and
 * its source index.
 */
public class LightSource extends LightPoint {
    private final List<LightPoint> lights;

    public LightSource(Bridge bridge, String identifier, JsonNode light, List<LightPoint> lights) {
        super(bridge, identifier, light);
        this.lights = lights;
    }

    @Override
    public DomainType getType() {
        return DomainType.LIGHT_SOURCE;
    }

    public List<LightPoint> getLights() {
        return lights;
    }

    @Override
    public List<Device> getDevices() {
        return new ArrayList<Device>(lights);
    }
}
