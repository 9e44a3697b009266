package com.philips.lighting.hue2.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's fonts: the text font and the button font (bold).
 */
public class FontConfig {

    public Typeface getTextFont(Context context) {
        return Typeface.DEFAULT;
    }

    public Typeface getButtonFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public void applyFont(TextView view, Typeface font) {
        view.setTypeface(font);
    }
}
