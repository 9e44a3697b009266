package com.philips.lighting.hue2.schedule;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.fragment.settings.cleanup.CleanupFragment;

/**
 * Where the bridge's routines are managed when it has no room for another: the screen that
 * cleans up the bridge's unused schedules and rules, for the navigator.
 */
public class ScheduleActionBuilder {

    public Fragment build() {
        return CleanupFragment.newInstance();
    }
}
