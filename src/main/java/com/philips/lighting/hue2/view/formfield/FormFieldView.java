/*
 * A text input with a footer that shows either a neutral explanation or a validation error.
 * initialize inflates the layout and binds the views. An input filter checks each insertion
 * against the validator before it is applied, and a text watcher reports every change to the
 * actions listener and revalidates. Validator codes: 0 means valid; in the filter, −1 rejects the
 * insertion, and any other non-zero code is shown as an error message. Editing state comes from
 * the application's keyboard registry, which this view joins on attach and leaves on detach.
 */
package com.philips.lighting.hue2.view.formfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.KeyboardListener;
import com.philips.lighting.hue2.common.KeyboardListenersManager;
import com.philips.lighting.hue2.common.listeners.ListenersManager;
import com.philips.lighting.hue2.fragment.settings.watchers.SimpleTextWatcher;
import com.philips.lighting.hue2.view.HueEditText;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.FormFieldValidator;

import hue.libraries.uicomponents.text.FormatTextView;

import timber.log.Timber;

public class FormFieldView extends LinearLayout {
    protected boolean editing = false;
    protected HueEditText hueEditText;
    protected FormatTextView explanationTextView;
    private String explanationText;
    /**
     * Never null: setValidator falls back to DEFAULT.
     */
    private FormFieldValidator validator = FormFieldValidator.DEFAULT;
    private boolean actionsAfterHiding = false;
    private boolean shouldTakeIntoAccountHint = false;
    /**
     * Never null: setActionsListener falls back to NONE.
     */
    private FormFieldActionsListener actionsListener = FormFieldActionsListener.NONE;
    /**
     * When true, the neutral explanation shows only while editing; errors show regardless.
     */
    private boolean focusRequired;

    public FormFieldView(Context context) {
        // The shorter constructors chain here so initialize runs once per instance.
        this(context, null, 0);
    }

    public FormFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void dismissKeyboardIfShown() {
        // Runs the hidden callback directly, but only when the registry reported the keyboard as
        // shown, so the editing state and the actions listener update at once.
        if (hideKeyboard()) {
            keyboardListener.onKeyboardHidden();
        }
    }

    public void focusInput() {
        hueEditText.requestFocus();
    }

    public String getHint() {
        return hueEditText.getHint();
    }

    public String getText() {
        // Trimmed, so a field of only spaces reads as empty; never null.
        return hueEditText.getText() != null ? hueEditText.getText().toString().trim() : "";
    }

    public String getValidatedText() {
        String text = getText();
        String hint = getHint();
        // Example: with the flag set, an empty or blank field returns the hint, so validation
        // checks the hint instead of "".
        if (text.isEmpty() && shouldTakeIntoAccountHint) {
            return hint;
        } else {
            return text;
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isValid() {
        return validator.isValid(getValidatedText());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ListenersManager keyboardListenerManager = getKeyboardListenersManager();
        if (null != keyboardListenerManager) {
            keyboardListenerManager.addListener(keyboardListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the keyboard is hidden, so later events from the registry
        // no longer reach this detached view.
        ListenersManager keyboardListenerManager = getKeyboardListenersManager();
        if (null != keyboardListenerManager) {
            keyboardListenerManager.removeListener(keyboardListener);
        }

        hideKeyboard();

        super.onDetachedFromWindow();
    }

    public void setActionsAfterHiding(boolean actionsAfterHiding) {
        this.actionsAfterHiding = actionsAfterHiding;
    }

    public void setActionsListener(FormFieldActionsListener callbacks) {
        actionsListener = MoreObjects.firstNonNull(callbacks, FormFieldActionsListener.NONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the text field changes state; the layout's own enabled flag is left as it was.
        hueEditText.setEnabled(enabled);
    }

    public void setExplanationText(final String explanationText) {
        // Stored so showValidationError can restore the neutral text once an error clears; a null
        // value keeps the footer hidden unless there is an error.
        this.explanationText = explanationText;
        explanationTextView.setTextColor(getColor(R.color.explanation_text));
        explanationTextView.setFormattedText(explanationText);
        updateExplanationVisibility();
    }

    private void showErrorMessage(Pair<Integer, String> explanationText) {
        explanationTextView.setTextColor(getColor(R.color.explanation_text_error));
        // A non-zero first value is a string resource id and wins; 0 falls back to the literal
        // second value.
        if (explanationText.first != 0) {
            explanationTextView.setFormattedText(explanationText.first);
        } else {
            explanationTextView.setFormattedText(explanationText.second);
        }
        updateExplanationVisibility();
    }

    public void setHint(String hint) {
        hueEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        hueEditText.setInputType(inputType);
    }

    public void setKeypadImeOptions(int imeOptions) {
        hueEditText.setImeOptions(imeOptions);
    }

    public void setShouldTakeIntoAccountHint(boolean shouldTakeIntoAccountHint) {
        this.shouldTakeIntoAccountHint = shouldTakeIntoAccountHint;
    }

    public void setSingleLine(boolean singleLine) {
        hueEditText.setSingleLine(singleLine);
    }

    public void setText(String text) {
        // Null becomes "". The new text goes through the input filter and the text watcher, so it
        // is validated and reported; when focused, the cursor moves to the end of the trimmed
        // text.
        this.hueEditText.setText(MoreObjects.firstNonNull(text, ""));
        if (hueEditText.hasFocus()) {
            hueEditText.setSelection(getText().length());
        }
    }

    public void setValidator(FormFieldValidator validator) {
        this.validator = MoreObjects.firstNonNull(validator, FormFieldValidator.DEFAULT);
    }

    public void validate() {
        String validatedText = getValidatedText();
        // 0 clears the error and restores the explanation; any other code, −1 included, marks the
        // field as in error.
        final int validationError = validator.validationError(validatedText);
        showValidationError(validationError);
    }

    protected HuePlayApplication getApplication() {
        final Context applicationContext = getContext().getApplicationContext();
        // Null when the application object is not a HuePlayApplication;
        // getKeyboardListenersManager then returns null and attach and detach skip registration.
        return applicationContext instanceof HuePlayApplication ? (HuePlayApplication) applicationContext : null;
    }

    protected KeyboardListenersManager getKeyboardListenersManager() {
        final HuePlayApplication application = getApplication();
        return null != application ? application.getKeyboardListenerRegistry() : null;
    }

    protected void initialize(Context context) {
        this.inflateLayout(context);
        // Binding must follow inflation because it looks up the edit text and footer in the
        // inflated views; the filter setup below needs the bound hueEditText.
        ButterKnife.bind(this, this);

        // setFilters replaces any filters the layout declared on the field.
        hueEditText.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    Timber.d("filter() called with: source = [" + source + "], start = [" + start + "], end = [" + end + "], dest = [" + dest + "], dstart = [" + dstart + "], dend = [" + dend + "]");
                    String filtered = null;
                    // end > start means characters are being inserted; pure deletions skip
                    // validation and are kept.
                    if (end > start) {
                        final String destinationString = dest.toString();
                        // Builds the text as it would read after the edit, e.g. dest "Hall",
                        // dstart = dend = 4 and source "x" give "Hallx".
                        final String resultingTxt = destinationString.substring(0, dstart) + source.subSequence(start, end) + destinationString.substring(dend);
                        int errorState = validator.validationError(resultingTxt);
                        // −1 rejects the edit by returning "", which leaves dest unchanged; any
                        // other code keeps the edit and shows its state, so 0 clears a previous
                        // error.
                        if (errorState == -1) {
                            filtered = "";
                        }
                        if (errorState != -1) {
                            showValidationError(errorState);
                        }
                        if ("".equals(filtered)) {
                            Timber.d("\tRejecting input [" + resultingTxt + "]");
                        } else if (filtered == null) {
                            Timber.d("\tAccepting input [" + resultingTxt + "]");
                        }
                    } else {
                        Timber.d("\tAccepting original input");
                    }
                    // Returning null tells the framework to accept the source unchanged.
                    return filtered;
                }
        });
        hueEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Timber.d("afterTextChanged() called with: s = [" + s + "]");
                // The listener gets the trimmed text, then validate updates the error state and
                // the footer.
                actionsListener.onTextChanged(getText());
                validate();
            }
        });
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.name_field_view, this);
    }

    /**
     * Registered with the application's keyboard registry while attached; dismissKeyboardIfShown
     * also calls the hidden callback directly.
     */
    final KeyboardListener keyboardListener = new KeyboardListener() {
        @Override
        public void onKeyboardShown() {
            Timber.d("0. Keyboard is shown, editing started");
            editing = true;
            hueEditText.setCursorVisible(true);
            actionsListener.onEditingStarted();
            updateExplanationVisibility();
        }

        @Override
        public void onKeyboardHidden() {
            Timber.d("0. Keyboard is hidden, editing stopped");
            editing = false;
            actionsListener.onEditingStopped();
            // When enabled, an empty field is filled with its hint on hiding; this setText also
            // runs through the filter and the text watcher.
            if (actionsAfterHiding && hueEditText.getText().toString().equals("")) {
                hueEditText.setText(hueEditText.getHint().toString());
            }
            clearFocus();
            hueEditText.setCursorVisible(false);
            updateExplanationVisibility();
        }
    };

    protected int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    void showValidationError(int validationError) {
        // Any non-zero code sets the error flag, which updateExplanationVisibility reads as well.
        hueEditText.setError(validationError != 0);
        if (hueEditText.isError()) {
            showErrorMessage(validator.errorMessage(validationError));
        } else {
            setExplanationText(explanationText);
        }
    }

    private boolean hideKeyboard() {
        // Returns the registry's shown state as read before the hide request, not whether hiding
        // succeeded.
        boolean keyboardCouldBeHidden = getKeyboardListenersManager().isKeyboardShown();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hueEditText.getWindowToken(), 0);
        return keyboardCouldBeHidden;
    }

    void updateExplanationVisibility() {
        // In error, the footer is always shown; with no explanation, it is hidden; otherwise it is
        // shown unless focusRequired is set and editing is false.
        boolean showText = hueEditText.isError() || (
                explanationText != null && (
                        !focusRequired || editing
                )
        );

        // INVISIBLE keeps the footer's space in the layout, so showing it does not move the other
        // views.
        explanationTextView.setVisibility(
                showText ? VISIBLE : INVISIBLE
        );
    }

    public void setFocusRequired(boolean focusRequired) {
        this.focusRequired = focusRequired;
    }
}
