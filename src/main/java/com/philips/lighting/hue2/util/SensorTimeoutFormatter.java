package com.philips.lighting.hue2.util;

import android.content.Context;

import com.philips.lighting.hue2.R;

/**
 * A motion sensor's timeout as its options read, e.g. "5 minutes".
 */
public final class SensorTimeoutFormatter {
    private SensorTimeoutFormatter() {
    }

    public static String format(int minutes, Context context) {
        return context.getResources().getQuantityString(R.plurals.Sensor_TimeoutMinutes, minutes, minutes);
    }
}
