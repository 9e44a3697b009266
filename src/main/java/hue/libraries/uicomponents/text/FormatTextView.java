/*
 * A TextView that runs text through TextFormatter with the view's resources and then parses the
 * result as HTML. Both android:text from XML and text passed to setFormattedText therefore show up
 * as styled spans. The convenience constructors go through the masked constructor, which fills in
 * defaults before reaching the main constructor that reads android:text.
 */
package hue.libraries.uicomponents.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import hue.libraries.uicomponents.R;

public class FormatTextView extends AppCompatTextView {

    public FormatTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public FormatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * A null sequence is returned unchanged, and the original is also kept if parsing yields null.
     */
    private final CharSequence formatHtml(CharSequence sequence) {
        if (sequence != null) {
            String html = sequence.toString();
            Resources resources = this.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            Spanned spanned = Html.fromHtml(TextFormatter.format(html, resources));
            if (spanned != null) {
                sequence = spanned;
            }
        }

        return sequence;
    }

    @SuppressLint("FormatTextview#setText")
    public final void setFormattedText(String text) {
        // A null string leaves the current text as it is.
        if (text != null) {
            this.setText(formatHtml(text));
        }

    }

    @SuppressLint("FormatTextview#setText")
    public final void setFormattedText(@StringRes int textRes) {
        // Looks up the string resource and formats it the same way as a passed string.
        this.setText(formatHtml(this.getResources().getString(textRes)));
    }

    // Bits 2 and 4 of mask select the defaults for attrs and defStyleAttr
    public FormatTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // The one-argument constructor passes mask 6, so both bits are set and the call becomes
        // (context, null, 0). The two-argument constructor passes 4, which keeps attrs and uses
        // style 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public FormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // android:text is read again and passed through setFormattedText, replacing the plain text
        // the superclass constructor already set; with no attributes the value is null and nothing
        // changes.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FormatTextView);
        String text = attributes.getString(R.styleable.FormatTextView_android_text);
        attributes.recycle();
        if (text != null) {
            this.setFormattedText(text);
        }

    }
}
