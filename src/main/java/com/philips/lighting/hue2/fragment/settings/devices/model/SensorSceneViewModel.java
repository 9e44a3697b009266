/*
 * Turns a room name, two scene defaults and a timeout into the texts and images of a new motion
 * sensor's confirmation screen. Every getter resolves its resource through the given Context. The
 * day and night images are fixed and do not depend on the scenes.
 */
package com.philips.lighting.hue2.fragment.settings.devices.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;

/**
 * What a new motion sensor will do in its room: the scene by day, the one at night, and after how
 * many minutes without motion the lights go off.
 */
public class SensorSceneViewModel {
    private final String roomName;
    private final SceneDefaultType dayScene;
    private final SceneDefaultType nightScene;
    private final int timeoutMinutes;

    public SensorSceneViewModel(String roomName, SceneDefaultType dayScene, SceneDefaultType nightScene, int timeoutMinutes) {
        this.roomName = roomName;
        this.dayScene = dayScene;
        this.nightScene = nightScene;
        this.timeoutMinutes = timeoutMinutes;
    }

    public Drawable getDayImage(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.sensordefault_daytime);
    }

    public Drawable getNightImage(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.sensordefault_nighttime);
    }

    public CharSequence getTitle(Context context) {
        return context.getString(R.string.AddSensor_ConfirmationTitle, roomName);
    }

    /**
     * The recipe of the scene default fills the string's placeholder; the night text works the
     * same way with the night scene.
     */
    public CharSequence getDayText(Context context) {
        return context.getString(R.string.AddSensor_DayScene, dayScene.getRecipe());
    }

    public CharSequence getNightText(Context context) {
        return context.getString(R.string.AddSensor_NightScene, nightScene.getRecipe());
    }

    /**
     * The minute count both picks the plural form and fills it in, e.g. 1 gives the one-form with
     * "1" and 15 the other form with "15"; which forms exist depends on the locale.
     */
    public CharSequence getNoMotionText(Context context) {
        return context.getResources().getQuantityString(R.plurals.AddSensor_NoMotion, timeoutMinutes, timeoutMinutes);
    }
}
