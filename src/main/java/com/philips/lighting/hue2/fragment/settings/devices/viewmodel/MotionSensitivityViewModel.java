/*
 * An immutable snapshot of the motion sensitivity screen; withSensitivity gives a copy that
 * differs only in the chosen value. Colours, typeface and selection of the three buttons follow
 * the chosen sensitivity. Their alpha and the progress indicator follow the two availability
 * flags. The motion image, colour and text follow presence.
 */
package com.philips.lighting.hue2.fragment.settings.devices.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.devices.MotionSensitivity;

/**
 * The motion sensitivity screen: the chosen sensitivity (highlighted), whether the sensor sees
 * motion now, and whether a choice can be made (not while the sensor is off, in another test or a
 * change is still on its way).
 */
public class MotionSensitivityViewModel {
    private final MotionSensitivity sensitivity;
    private final boolean present;
    private final boolean unavailable;
    private final boolean updatePending;

    public MotionSensitivityViewModel(MotionSensitivity sensitivity, boolean present, boolean unavailable, boolean updatePending) {
        this.sensitivity = sensitivity;
        this.present = present;
        this.unavailable = unavailable;
        this.updatePending = updatePending;
    }

    public MotionSensitivity getSensitivity() {
        return sensitivity;
    }

    public MotionSensitivityViewModel withSensitivity(MotionSensitivity newSensitivity) {
        return new MotionSensitivityViewModel(newSensitivity, present, unavailable, updatePending);
    }

    /**
     * Either flag alone disables choosing; getButtonAlpha then dims the buttons to 0.4.
     */
    public boolean isSelectionEnabled() {
        return !unavailable && !updatePending;
    }

    public int getLowBackgroundColor(Context context) {
        return backgroundOf(context, MotionSensitivity.LOW);
    }

    public int getMediumBackgroundColor(Context context) {
        return backgroundOf(context, MotionSensitivity.MEDIUM);
    }

    public int getHighBackgroundColor(Context context) {
        return backgroundOf(context, MotionSensitivity.HIGH);
    }

    /**
     * Exactly one of the three buttons matches the chosen sensitivity and gets the selected
     * colour; with a null sensitivity none does.
     */
    private int backgroundOf(Context context, MotionSensitivity shown) {
        return ContextCompat.getColor(context, shown == sensitivity ? R.color.sensitivity_selected : R.color.sensitivity_unselected);
    }

    public void styleLow(TextView view) {
        style(view, MotionSensitivity.LOW);
    }

    public void styleMedium(TextView view) {
        style(view, MotionSensitivity.MEDIUM);
    }

    public void styleHigh(TextView view) {
        style(view, MotionSensitivity.HIGH);
    }

    /**
     * Bold and selected go together, so a button's text style matches its background colour.
     */
    private void style(TextView view, MotionSensitivity shown) {
        view.setTypeface(null, shown == sensitivity ? Typeface.BOLD : Typeface.NORMAL);
        view.setSelected(shown == sensitivity);
    }

    public float getButtonAlpha() {
        return isSelectionEnabled() ? 1f : 0.4f;
    }

    /**
     * Shown only while a change is pending, whether or not the sensor is unavailable.
     */
    public int getProgressVisibility() {
        return updatePending ? View.VISIBLE : View.GONE;
    }

    public int getMotionImageResource() {
        return present ? R.drawable.sensor_motion_detected : R.drawable.sensor_no_motion;
    }

    public int getMotionTextColor(Context context) {
        return ContextCompat.getColor(context, present ? R.color.sensitivity_selected : R.color.explanation_text);
    }

    /**
     * Unavailability wins over presence: an unavailable sensor reads as unavailable even when
     * present is true, while the image and colour still follow present.
     */
    public int getMotionText(Context context) {
        if (unavailable) {
            return R.string.Sensor_Unavailable;
        }
        return present ? R.string.Sensor_MotionDetected : R.string.Sensor_NoMotion;
    }
}
