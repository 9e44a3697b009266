package com.philips.lighting.hue2.util.logging;

import timber.log.Timber;

/**
 * Logs the start and end of the longer work on routines and accessories, under a tag.
 */
public final class RoutineLogger {
    public static final RoutineLogger INSTANCE = new RoutineLogger();

    private RoutineLogger() {
    }

    public void logStart(String tag, String message) {
        Timber.i("[%s] start: %s", tag, message);
    }

    public void logEnd(String tag, String message) {
        Timber.i("[%s] end: %s", tag, message);
    }
}
