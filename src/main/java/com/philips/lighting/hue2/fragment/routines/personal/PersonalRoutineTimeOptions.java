package com.philips.lighting.hue2.fragment.routines.personal;

/**
 * The minutes a personal routine can take to fade its lights, and by which it can start at
 * random earlier or later.
 */
final class PersonalRoutineTimeOptions {
    static final int[] fadeDurations = new int[] {1, 5, 10, 15, 30};
    static final int[] randomOffsets = new int[] {5, 10, 15, 30};

    private PersonalRoutineTimeOptions() {
    }
}
