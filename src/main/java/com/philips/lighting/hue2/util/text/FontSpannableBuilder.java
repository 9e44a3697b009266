package com.philips.lighting.hue2.util.text;

import android.text.SpannableStringBuilder;

/**
 * Makes a text with its styling spans (bold, italic) kept, for a text view.
 */
public class FontSpannableBuilder {

    public CharSequence build(CharSequence styledText) {
        return new SpannableStringBuilder(styledText);
    }
}
