/*
 * Joins a bridge return code and its errors into one log line, each error after a "; " separator.
 */
package com.philips.lighting.hue2.utils.common;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.List;

/**
 * Texts of bridge replies for the log.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static String describe(ReturnCode code, List<HueError> errors) {
        // String.valueOf prints "null" for a null code; e.g. a code C with errors E1, E2 gives "C;
        // E1; E2".
        StringBuilder text = new StringBuilder(String.valueOf(code));
        for (HueError error : errors) {
            text.append("; ").append(error);
        }
        return text.toString();
    }
}
