package com.philips.lighting.hue2.common.style;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.philips.lighting.hue2.R;

/**
 * The app's look for message texts: centred, in sentence case.
 */
public final class ViewStyler {

    public void style(TextView view) {
        if (view == null) {
            return;
        }
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(false);
    }

    /** The text appearance of a selected tab. */
    public int getSelectedStyle(Context context) {
        return R.style.TextStyle_TabSelected;
    }

    /** The text appearance of a tab that is not selected. */
    public int getUnselectedStyle(Context context) {
        return R.style.TextStyle_TabUnselected;
    }

    /** The look of a body text. */
    public void styleBody(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Body);
    }

    /** The look of a text button. */
    public void styleButton(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Button);
    }

    /** The look of an option's label. */
    public void applyLabelStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Body);
    }

    /** The look of an option that stands out from the labels. */
    public void applyValueStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Button);
    }

    public void applyTextStyle(TextView view, int style) {
        TextViewCompat.setTextAppearance(view, style);
    }
}
