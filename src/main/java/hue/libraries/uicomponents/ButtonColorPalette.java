/*
 * Builds button backgrounds and text colours from the app's colour and dimension resources. Every
 * colour goes through states, which swaps in the disabled grey when the view is not enabled. The
 * shape method turns optional fill and stroke colour ids into a rounded rectangle. Styles 3 and 4
 * reuse 1 and 2.
 */
package hue.libraries.uicomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.R;

/**
 * The backgrounds and text colours of RoundedButton's six styles: 1 and 3 filled with the accent
 * colour, 2 and 4 outlined in it, 5 filled light, 6 text only. Disabled buttons are greyed.
 */
final class ButtonColorPalette {
    private final Context context;
    private final float cornerRadius;
    private final int strokeWidth;

    ButtonColorPalette(Context context) {
        this.context = context;
        this.cornerRadius = context.getResources().getDimension(R.dimen.rounded_button_corner_radius);
        // The radius stays a float for setCornerRadius, while the stroke width is rounded to whole
        // pixels because setStroke takes an int.
        this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.rounded_button_stroke_width);
    }

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The first matching state set wins. The disabled set is checked first, and the empty set
     * matches anything, so an enabled button gets the given colour and a disabled one gets the
     * grey.
     */
    private ColorStateList states(int enabled) {
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                new int[]{color(R.color.rounded_button_disabled), color(enabled)});
    }

    private Drawable shape(Integer fill, Integer stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        // Without a fill the shape is transparent (colour 0), so only the stroke or the text
        // shows.
        drawable.setColor(fill != null ? states(fill) : ColorStateList.valueOf(0));
        if (stroke != null) {
            drawable.setStroke(strokeWidth, states(stroke));
        }
        return drawable;
    }

    Drawable background1() {
        return shape(R.color.rounded_button_accent, null);
    }

    ColorStateList textColor1() {
        return states(R.color.rounded_button_on_accent);
    }

    Drawable background2() {
        return shape(null, R.color.rounded_button_accent);
    }

    ColorStateList textColor2() {
        return states(R.color.rounded_button_accent);
    }

    Drawable background3() {
        return background1();
    }

    ColorStateList textColor3() {
        return textColor1();
    }

    Drawable background4() {
        return background2();
    }

    ColorStateList textColor4() {
        return textColor2();
    }

    Drawable background5() {
        return shape(R.color.rounded_button_light, null);
    }

    ColorStateList textColor5() {
        return states(R.color.rounded_button_accent);
    }

    /**
     * With neither fill nor stroke the background is transparent, leaving the text colour as the
     * style's only mark.
     */
    Drawable background6() {
        return shape(null, null);
    }

    ColorStateList textColor6() {
        return states(R.color.rounded_button_accent);
    }
}
