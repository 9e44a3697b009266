package com.philips.lighting.hue2.util.text;

import android.widget.TextView;

/** Puts a string resource, made by a formatter, on a text view. */
public final class TextResourceBinder {
    private TextResourceBinder() {
    }

    public static void bind(TextView view, int textRes, TextResourceFormatter formatter) {
        view.setText(formatter.format(view.getResources(), textRes));
    }
}
