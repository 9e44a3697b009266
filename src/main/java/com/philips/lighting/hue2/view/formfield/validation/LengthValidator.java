package com.philips.lighting.hue2.view.formfield.validation;

/**
 * Accepts a text of at least min and at most max characters.
 */
public class LengthValidator implements Validator {
    private final int min;
    private final int max;

    public LengthValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean validate(String input) {
        return input != null && input.length() >= min && input.length() <= max;
    }
}
