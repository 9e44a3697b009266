package com.philips.lighting.hue.sdk.wrapper.domain.device;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;

import java.util.Collections;
import java.util.List;

/**
 * A device of the bridge (a light or a sensor) with its configuration. Devices made of several
 * devices list them in getDevices.
 */
public abstract class Device extends DomainObject {

    protected Device(Bridge bridge, String identifier, String name) {
        super(bridge, identifier, name);
    }

    public abstract DeviceConfiguration getConfiguration();

    public List<Device> getDevices() {
        return Collections.emptyList();
    }

    public boolean isOfType(DomainType type) {
        return getType() == type;
    }
}
