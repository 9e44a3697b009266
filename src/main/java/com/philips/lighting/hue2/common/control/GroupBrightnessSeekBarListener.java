/*
 * Sends a group's brightness to the power controller while the user drags a seek bar, using the
 * bar's progress as the level. When the touch ends, it sends the final position once more.
 */
package com.philips.lighting.hue2.common.control;

import android.widget.SeekBar;

import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.control.groups.GroupPowerController;

/**
 * Dims a group as the user drags its slider (in percent) and once more where the drag ends.
 */
public class GroupBrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final HueGroup group;
    private final GroupPowerController controller;

    public GroupBrightnessSeekBarListener(HueGroup group, GroupPowerController controller) {
        this.group = group;
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress that code sets, rather than the user's finger, sends nothing.
        if (fromUser) {
            controller.setBrightness(group, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag's end always sends the bar's final progress, even if no move was sent during the
        // touch.
        controller.setBrightness(group, seekBar.getProgress());
    }
}
