package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;

/**
 * A resource of the bridge: its identifier in the REST API and its name. It keeps the bridge it
 * was read from, so changes made through it go to that bridge.
 */
public abstract class DomainObject extends SDKSerializable {
    private final String identifier;
    private final String name;
    private final Bridge bridge;

    protected DomainObject(Bridge bridge, String identifier, String name) {
        this.bridge = bridge;
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public abstract DomainType getType();
}
