package com.philips.lighting.hue2.util.text;

import android.content.Context;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.philips.lighting.hue2.R;

/**
 * The text appearances of a screen's header and subtitle, and putting one on a text view.
 * Another thing than hue.libraries.uicomponents.text.TextFormatter (text for Html.fromHtml).
 */
public class TextFormatter {

    public int getHeaderStyle(Context context) {
        return R.style.TextStyle_BodyLargeBold;
    }

    public int getSubtitleStyle(Context context) {
        return R.style.TextStyle_Body;
    }

    public void applyStyle(TextView view, int style) {
        TextViewCompat.setTextAppearance(view, style);
    }
}
