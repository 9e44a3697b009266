package com.philips.lighting.hue2.util.text;

import android.content.res.Resources;
import android.widget.TextView;

/**
 * Puts the app's texts on screen: a string resource with its styling (bold, italic spans) kept.
 */
public final class ButtonStyler {
    private ButtonStyler() {
    }

    public static CharSequence format(Resources resources, int textRes) {
        return resources.getText(textRes);
    }

    /** A Zigbee channel in its label, e.g. "Channel 25". */
    public static String formatChannel(Resources resources, int textRes, int channel) {
        return resources.getString(textRes, channel);
    }

    /** The string resource with the arguments put in. */
    public static String format(Resources resources, int textRes, Object... args) {
        return resources.getString(textRes, args);
    }

    public static void apply(TextView view, int textRes, ButtonStyle style) {
        view.setText(format(view.getResources(), textRes));
        view.setAllCaps(style.isAllCaps());
    }

    public static void apply(TextView view, CharSequence text, ButtonStyle style) {
        view.setText(text);
        view.setAllCaps(style.isAllCaps());
    }

    /** The string resource with the arguments put in, on the view. */
    public static void setText(TextView view, int textRes, Object... args) {
        view.setText(format(view.getResources(), textRes, args));
    }
}
