package com.philips.lighting.hue.sdk.wrapper.domain.clip;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A condition of a rule: the address it watches, its operator ("eq", "dx", ...) and, for most
 * operators, a value.
 */
public class ClipCondition {
    private final String address;
    private final String operator;
    private final String value;

    public ClipCondition(JsonNode condition) {
        address = condition.path("address").asText();
        operator = condition.path("operator").asText();
        value = condition.has("value") ? condition.get("value").asText() : null;
    }

    public String getAddress() {
        return address;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
