package com.philips.lighting.hue2.util.text;

import android.content.res.Resources;

/** Makes the text of a string resource as the app shows it, its styling kept. */
public class TextResourceFormatter {

    public CharSequence format(Resources resources, int textRes) {
        return ButtonStyler.format(resources, textRes);
    }
}
