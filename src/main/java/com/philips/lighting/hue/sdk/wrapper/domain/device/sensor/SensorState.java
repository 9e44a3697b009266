package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * A state to set on a sensor the app keeps itself (a generic flag or status sensor).
 */
public abstract class SensorState {

    public abstract ObjectNode toJson();
}
