package com.philips.lighting.hue2.view.formfield.validation;

/**
 * Judges an IPv4 address as it is typed: four dot-separated numbers of at most three digits,
 * each 0 to 255. Text that can still become such an address is ongoing input; anything else is
 * rejected.
 */
public final class IpValidator {
    public enum ValidationResult {
        ONGOING_INPUT,
        COMPLETED_INPUT,
        REJECT_INPUT
    }

    public ValidationResult validate(String address) {
        String[] parts = address.split("\\.", -1);
        if (parts.length > 4) {
            return ValidationResult.REJECT_INPUT;
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            boolean last = i == parts.length - 1;
            if (part.isEmpty()) {
                if (!last) {
                    return ValidationResult.REJECT_INPUT;
                }
                continue;
            }
            if (part.length() > 3 || !part.chars().allMatch(c -> c >= '0' && c <= '9') || Integer.parseInt(part) > 255) {
                return ValidationResult.REJECT_INPUT;
            }
        }
        boolean complete = parts.length == 4 && !parts[3].isEmpty();
        return complete ? ValidationResult.COMPLETED_INPUT : ValidationResult.ONGOING_INPUT;
    }
}
