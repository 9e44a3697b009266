package com.philips.lighting.hue2.util.text;

import android.widget.TextView;

/**
 * Puts a string resource, with its styling, on a text view.
 */
public final class SpannableTextHelper {
    private SpannableTextHelper() {
    }

    public static void setText(TextView view, int textRes, FontSpannableBuilder builder) {
        view.setText(builder.build(view.getResources().getText(textRes)));
    }
}
