package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

/**
 * Why the bridge did not take a setting: the errors it answered.
 */
public class SettingsError {
    private final List<HueError> errors;

    public SettingsError(List<HueError> errors) {
        this.errors = errors;
    }

    public List<HueError> getErrors() {
        return errors;
    }
}
