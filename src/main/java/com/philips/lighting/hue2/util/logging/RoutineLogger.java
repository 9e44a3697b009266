/*
 * Writes debug and info log lines through Timber, each starting with the operation's tag, so the
 * steps of one save or deletion can be found together.
 */
package com.philips.lighting.hue2.util.logging;

import timber.log.Timber;

/**
 * Logs the steps of a routine's or an accessory's save or deletion, under the operation's tag.
 */
public final class RoutineLogger {
    /**
     * The one shared instance; the constructor is private.
     */
    public static final RoutineLogger INSTANCE = new RoutineLogger();

    private RoutineLogger() {
    }

    public void logStart(String tag, String message) {
        // Produces lines such as "<tag> start: <message>", which pair with logEnd's "end" lines.
        Timber.d("%s start: %s", tag, message);
    }

    public void logEnd(String tag, String message) {
        Timber.d("%s end: %s", tag, message);
    }

    /**
     * The same as logStart; end below is the same as logEnd.
     */
    public void begin(String tag, String message) {
        logStart(tag, message);
    }

    public void end(String tag, String message) {
        logEnd(tag, message);
    }

    public void info(String tag, String message) {
        Timber.i("%s: %s", tag, message);
    }

    public void debug(String tag, String message) {
        Timber.d("%s: %s", tag, message);
    }
}
