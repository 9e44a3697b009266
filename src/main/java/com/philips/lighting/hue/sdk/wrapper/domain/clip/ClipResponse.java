package com.philips.lighting.hue.sdk.wrapper.domain.clip;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;

/**
 * A "success" entry of a bridge reply: the address that changed and its new value (for a
 * creation, the address "id" and the new identifier).
 */
public class ClipResponse extends SDKSerializable {
    private final String address;
    private final JsonNode value;

    public ClipResponse(String address, JsonNode value) {
        this.address = address;
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public JsonNode getValue() {
        return value;
    }

    public String getStringValue() {
        return value.isValueNode() ? value.asText() : value.toString();
    }
}
