package com.philips.lighting.hue2.network.util;

import java.util.Map;

/**
 * Writes HTTP request headers for the log, one "name: value" line each.
 */
public final class HeaderFormatter {
    private HeaderFormatter() {
    }

    public static String format(Map<String, String> headers) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            text.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
        }
        return text.toString();
    }
}
