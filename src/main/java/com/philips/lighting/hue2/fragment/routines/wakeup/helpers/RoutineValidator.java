package com.philips.lighting.hue2.fragment.routines.wakeup.helpers;

import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.wakeup.WakeUpSettings;
import com.philips.lighting.hue2.view.formfield.validation.LengthValidator;

/**
 * Whether a wake-up can be saved: a name the bridge takes (1 to 32 characters), a room, a light
 * and a day.
 */
public class RoutineValidator {
    private final LengthValidator nameValidator = new LengthValidator(1, 32);

    public boolean isNameValid(String name) {
        return nameValidator.validate(name);
    }

    /** What is wrong with the wake-up, or null when it can be saved. */
    public ErrorMessage validate(WakeUpSettings settings) {
        if (settings.getRoomIds().isEmpty()) {
            return ErrorMessage.NO_ITEMS;
        }
        if (settings.getLightCount() == 0) {
            return ErrorMessage.NO_LIGHTS_SELECTED;
        }
        if (settings.getWeekdays() == 0 || !isNameValid(settings.getName())) {
            return ErrorMessage.VALIDATION_FAILED;
        }
        return null;
    }
}
