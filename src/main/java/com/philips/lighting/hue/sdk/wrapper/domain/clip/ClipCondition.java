package com.philips.lighting.hue.sdk.wrapper.domain.clip;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A condition of a rule: the address it watches and, for most operators, a value.
 */
public class ClipCondition {
    private final String address;
    private final String value;

    public ClipCondition(JsonNode condition) {
        address = condition.path("address").asText();
        value = condition.has("value") ? condition.get("value").asText() : null;
    }

    public String getAddress() {
        return address;
    }

    public String getValue() {
        return value;
    }
}
