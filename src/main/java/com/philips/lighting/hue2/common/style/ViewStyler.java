package com.philips.lighting.hue2.common.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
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

    /** The typeface of small counts, such as a button's badge. */
    public Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** The text appearance of a selected tab. */
    public int getSelectedStyle(Context context) {
        return R.style.TextStyle_TabSelected;
    }

    /** The text appearance of a tab that is not selected. */
    public int getUnselectedStyle(Context context) {
        return R.style.TextStyle_TabUnselected;
    }

    /** The text appearance of a header. */
    public int getHeaderStyle(Context context) {
        return R.style.TextStyle_BodyLargeBold;
    }

    /** The text appearance of a body text. */
    public int getBodyStyle(Context context) {
        return R.style.TextStyle_Body;
    }

    /** The message look for every text in the view and its children. */
    public void styleAll(View view) {
        if (view instanceof TextView) {
            style((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                styleAll(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The look of a body text. */
    public void styleBody(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Body);
    }

    /** The look of a text button. */
    public void styleButton(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Button);
    }

    /** The look of the explanation under a button. */
    public void applyExplanationStyle(View view) {
        applyTextStyle((TextView) view, R.style.TextStyle_Explanation);
    }

    /** The look of a details screen's title. */
    public void applyTitleStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_BodyLargeBold);
    }

    /** The look of a field's label. */
    public void applyLabelStyle(View view) {
        applyTextStyle((TextView) view, R.style.TextStyle_BodyBold);
    }

    /** The look of a field's value. */
    public void applyValueStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Body);
    }

    /** The look of a warning. */
    public void applyWarningStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Warning);
    }

    /** The look of a text with a link in it: the link is followed when tapped. */
    public void applyLinkStyle(TextView view) {
        applyTextStyle(view, R.style.TextStyle_Body);
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /** The look of a title in the toolbar. */
    public void styleToolbarText(TextView view) {
        applyTextStyle(view, R.style.TextStyle_BodyBold);
    }

    public void applyTextStyle(TextView view, int style) {
        TextViewCompat.setTextAppearance(view, style);
    }
}
