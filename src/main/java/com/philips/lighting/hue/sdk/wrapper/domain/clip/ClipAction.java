package com.philips.lighting.hue.sdk.wrapper.domain.clip;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An action of a rule or the command of a schedule: a request to an address with a body.
 */
public class ClipAction {
    private final String address;
    private final String method;
    private final JsonNode body;

    public ClipAction(JsonNode action) {
        address = action.path("address").asText();
        method = action.path("method").asText();
        body = action.path("body");
    }

    public String getAddress() {
        return address;
    }

    public String getMethod() {
        return method;
    }

    public JsonNode getBody() {
        return body;
    }
}
