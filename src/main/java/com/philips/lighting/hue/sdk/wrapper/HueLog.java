/*
 * Writes SDK messages to logcat and appends them, time-stamped, to sdk.log in the Persistence
 * storage directory, with a separate level threshold for each target. Console output starts at
 * INFO and file output at OFF, so nothing reaches the file until setFileLogLevel raises its level
 * and a storage location is set. setFileLogLevel also shifts the logs of earlier runs to numbered
 * files.
 */
package com.philips.lighting.hue.sdk.wrapper;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK layer's log: to the console (logcat) and to sdk.log in the Persistence storage
 * location, each from its own level on.
 */
public final class HueLog {
    private static final String TAG = "HueSDK";
    private static final String FILE_NAME = "sdk.log";
    private static volatile LogLevel consoleLogLevel = LogLevel.INFO;
    private static volatile LogLevel fileLogLevel = LogLevel.OFF;

    /**
     * Order matters: log compares levels by ordinal, so a message passes when its level comes at
     * or before the threshold; with INFO, ERROR and INFO pass but DEBUG does not, and OFF lets
     * nothing through.
     */
    public enum LogLevel {
        OFF,
        ERROR,
        WARN,
        INFO,
        DEBUG
    }

    private HueLog() {
    }

    public static void setConsoleLogLevel(LogLevel level) {
        consoleLogLevel = level;
    }

    /**
     * Sets the file log level; the log left by earlier runs is moved to sdk.log.1 and so on, the
     * given number of old logs being kept.
     */
    public static synchronized void setFileLogLevel(LogLevel level, int keptLogs) {
        fileLogLevel = level;
        File location = Persistence.getStorageLocation();
        if (location == null || !new File(location, FILE_NAME).exists()) {
            return;
        }
        // With keptLogs 2, sdk.log.2 is deleted, sdk.log.1 becomes sdk.log.2 and sdk.log becomes
        // sdk.log.1.
        new File(location, FILE_NAME + "." + keptLogs).delete();
        for (int i = keptLogs - 1; i >= 0; i--) {
            File older = new File(location, i == 0 ? FILE_NAME : FILE_NAME + "." + i);
            if (older.exists()) {
                older.renameTo(new File(location, FILE_NAME + "." + (i + 1)));
            }
        }
    }

    public static void e(String message) {
        log(LogLevel.ERROR, message);
    }

    public static void i(String message) {
        log(LogLevel.INFO, message);
    }

    public static void d(String message) {
        log(LogLevel.DEBUG, message);
    }

    private static void log(LogLevel level, String message) {
        if (level.compareTo(consoleLogLevel) <= 0) {
            // Levels other than ERROR and DEBUG print at the logcat INFO priority.
            Log.println(level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.DEBUG ? Log.DEBUG : Log.INFO, TAG, message);
        }
        File location = Persistence.getStorageLocation();
        if (location != null && level.compareTo(fileLogLevel) <= 0) {
            // Same lock as setFileLogLevel, so an append never runs in the middle of a rotation.
            synchronized (HueLog.class) {
                try (Writer writer = new FileWriter(new File(location, FILE_NAME), true)) {
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date())
                            + " " + level + " " + message + "\n");
                } catch (IOException e) {
                    Log.e(TAG, "Cannot write the log file", e);
                }
            }
        }
    }
}
