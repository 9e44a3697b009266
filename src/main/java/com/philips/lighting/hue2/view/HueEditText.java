/*
 * Edit text with a fixed input type and a boolean error flag. The flag adds the custom state_error
 * to the drawable state so state-aware drawables can show an error look. setError stores the flag
 * and refreshes the drawable state. The hint methods turn null into an empty string.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.philips.lighting.hue2.R;

public class HueEditText extends AppCompatEditText {

    private static final int[] errorStateSet = {R.attr.state_error};

    private boolean error;

    public HueEditText(final Context context) {
        super(context);
        configureInput();
    }

    public HueEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        configureInput();
    }

    public HueEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureInput();
    }

    private void configureInput() {
        // Called from every constructor, so the same flags apply whether the view is built in code
        // or inflated from XML.
        setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public boolean isError() {
        return this.error;
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so the single entry of errorStateSet fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (this.error) {
            mergeDrawableStates(drawableState, errorStateSet);
        }

        return drawableState;
    }

    public void setError(final boolean error) {
        this.error = error;
        // refreshDrawableState makes the framework call onCreateDrawableState again, so the new
        // flag shows at once.
        refreshDrawableState();
    }

    /**
     * Overloads the CharSequence setHint with a String parameter rather than overriding it. Only
     * callers passing a String get the null-to-empty mapping.
     */
    public void setHint(String hint) {
        if (hint == null) {
            hint = "";
        }
        super.setHint(hint);
    }

    @Override
    public String getHint() {
        final CharSequence hint = super.getHint();
        // Never returns null. An unset hint comes back as an empty string.
        return (hint == null) ? "" : hint.toString();
    }
}
