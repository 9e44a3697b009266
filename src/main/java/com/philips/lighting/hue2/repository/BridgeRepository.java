package com.philips.lighting.hue2.repository;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;

import java.util.Collections;
import java.util.List;

/**
 * A bridge's resources together with the app's settings for that bridge.
 */
public final class BridgeRepository {
    private final Bridge bridge;
    private final BridgeSettings settings;

    private BridgeRepository(Bridge bridge, BridgeSettings settings) {
        this.bridge = bridge;
        this.settings = settings;
    }

    /** A repository that reads the bridge it is given each time. */
    public BridgeRepository() {
        this(null, null);
    }

    public static BridgeRepository create(Bridge bridge, BridgeSettings settings) {
        return new BridgeRepository(bridge, settings);
    }

    /** The resource link of the class that links the sensor (any part of it); null if none. */
    public ResourceLink findResourceLink(Bridge bridge, int classId, Sensor sensor) {
        List<Device> parts = sensor.getDevices().isEmpty() ? Collections.<Device>singletonList(sensor) : sensor.getDevices();
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            if (link.getClassId() != classId) {
                continue;
            }
            for (ResourceLink.Link linked : link.getLinks()) {
                for (Device part : parts) {
                    if (linked.isOfType(DomainType.SENSOR) && linked.getIdentifier().equals(part.getIdentifier())) {
                        return link;
                    }
                }
            }
        }
        return null;
    }
}
