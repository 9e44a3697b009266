package com.philips.lighting.hue2.view.formfield.validation;

/**
 * Judges an IPv4 address as it is typed: four dot-separated numbers of at most three digits,
 * each 0 to 255. Text that can still become such an address is ongoing input; anything else is
 * rejected. As a form field's validator: rejected text is refused as typed (-1), an empty text has
 * code 2, an address not yet complete code 1.
 */
public class IpValidator implements FormFieldValidator {
    public enum ValidationResult {
        ONGOING_INPUT,
        COMPLETED_INPUT,
        REJECT_INPUT
    }

    private final java.util.Map<Integer, Integer> messages = new java.util.HashMap<>();

    /** The message shown for a code. */
    protected void addErrorMessage(int validationError, int messageRes) {
        messages.put(validationError, messageRes);
    }

    @Override
    public int validationError(String text) {
        if (text == null || text.isEmpty()) {
            return 2;
        }
        switch (validate(text)) {
            case COMPLETED_INPUT:
                return 0;
            case ONGOING_INPUT:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public android.util.Pair<Integer, String> errorMessage(int validationError) {
        Integer messageRes = messages.get(validationError);
        return new android.util.Pair<>(messageRes != null ? messageRes : 0, "");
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
