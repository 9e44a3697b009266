package com.philips.lighting.hue2.view.formfield.validation;

import android.util.Pair;

/**
 * Judges a form field's text: 0 is valid, -1 rejects the input as it is typed, any other code
 * keeps the text and shows that code's message.
 */
public interface FormFieldValidator {
    /** Takes every text. */
    FormFieldValidator DEFAULT = new FormFieldValidator() {
        @Override
        public int validationError(String text) {
            return 0;
        }

        @Override
        public Pair<Integer, String> errorMessage(int validationError) {
            return new Pair<>(0, "");
        }
    };

    int validationError(String text);

    /** The message of a code: a string resource, or (resource 0) the text. */
    Pair<Integer, String> errorMessage(int validationError);

    default boolean isValid(String text) {
        return validationError(text) == 0;
    }
}
