/*
 * Holds the common descriptive texts of a device; the protected constructor reads them from the
 * device's JSON object, while the no-argument constructor leaves them all null. Subclasses reuse
 * the text helper for their own fields.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;

/**
 * The descriptive part of a device: model, maker, software version and unique id.
 */
public class DeviceConfiguration extends SDKSerializable {
    private String name;
    private String modelIdentifier;
    private String manufacturerName;
    private String swVersion;
    private String uniqueIdentifier;

    public DeviceConfiguration() {
    }

    /**
     * Reads each field from the top level of the device object, not from a nested "config" object.
     */
    protected DeviceConfiguration(JsonNode node) {
        name = text(node, "name");
        modelIdentifier = text(node, "modelid");
        manufacturerName = text(node, "manufacturername");
        swVersion = text(node, "swversion");
        uniqueIdentifier = text(node, "uniqueid");
    }

    /**
     * Maps both an absent field and a JSON null to Java null; numbers and booleans come back as
     * their text, e.g. 5 becomes "5".
     */
    protected static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelIdentifier() {
        return modelIdentifier;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }
}
