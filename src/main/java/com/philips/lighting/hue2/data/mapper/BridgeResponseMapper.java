package com.philips.lighting.hue2.data.mapper;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.List;

/**
 * The bridge's answer to a change as a line for the log.
 */
public final class BridgeResponseMapper {
    private BridgeResponseMapper() {
    }

    public static String toLogMessage(ReturnCode returnCode, List<HueError> errors) {
        return returnCode + (errors.isEmpty() ? "" : " " + errors);
    }
}
