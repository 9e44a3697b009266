package com.philips.lighting.hue2.view.formfield.validation;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes texts from a least to a most length: a longer text is rejected as it is typed (-1), a
 * shorter one is kept and marked with code 1.
 */
public class TextLengthValidator implements FormFieldValidator {
    public static final int TOO_SHORT = 1;

    private final int minLength;
    private final int maxLength;
    private final Map<Integer, Integer> messages = new HashMap<>();

    public TextLengthValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public void setErrorMessage(int validationError, int messageRes) {
        messages.put(validationError, messageRes);
    }

    @Override
    public int validationError(String text) {
        int length = text == null ? 0 : text.length();
        if (length > maxLength) {
            return -1;
        }
        return length < minLength ? TOO_SHORT : 0;
    }

    @Override
    public Pair<Integer, String> errorMessage(int validationError) {
        Integer messageRes = messages.get(validationError);
        return new Pair<>(messageRes != null ? messageRes : 0, "");
    }
}
