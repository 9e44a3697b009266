package com.philips.lighting.hue.sdk.wrapper.utilities;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one JSON mapper of the SDK layer.
 */
public final class JsonMapperProvider {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonMapperProvider() {
    }

    public static ObjectMapper getJsonMapper() {
        return MAPPER;
    }
}
