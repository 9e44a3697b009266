package com.philips.lighting.hue2.view.formfield.validation;

/**
 * Tells whether an input is acceptable.
 */
public interface Validator {
    boolean validate(String input);
}
