package com.philips.lighting.hue2.fragment.routines.personal;

/**
 * The minutes a personal routine offers: how long its lights take to fade, and how far its start
 * may move at random.
 */
public final class PersonalRoutineTimeOptions {
    public static final int[] fadeDurations = new int[] { 1, 5, 10, 20, 30 };
    public static final int[] randomOffsets = new int[] { 15, 30, 60 };

    private PersonalRoutineTimeOptions() {
    }
}
