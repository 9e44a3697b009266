/*
 * Wraps one error entry of a bridge reply, turning its numeric type into an ErrorType and keeping
 * its address and description as text.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An "error" entry of a bridge reply: its type, the address it concerns and its description.
 */
public class ClipError extends HueError {
    private final ErrorType errorType;
    private final String address;
    private final String description;

    public ClipError(ErrorType errorType, String address, String description) {
        this.errorType = errorType;
        this.address = address;
        this.description = description;
    }

    public static ClipError fromJson(JsonNode error) {
        // path() never returns null, so missing fields fall back instead of throwing: a missing or
        // non-numeric "type" gives -1, which fromValue maps to UNKNOWN, and a missing address or
        // description gives an empty text.
        return new ClipError(ErrorType.fromValue(error.path("type").asInt(-1)),
                error.path("address").asText(""), error.path("description").asText(""));
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }
}
