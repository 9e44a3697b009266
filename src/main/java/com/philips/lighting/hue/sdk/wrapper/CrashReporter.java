package com.philips.lighting.hue.sdk.wrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The SDK's crash reporter: an uncaught exception is written, with what the app tells about
 * itself, to a file "crash-&lt;time&gt;.txt" in the given directory before the thread's previous
 * handler takes over. It is installed once per process; a later init only changes the app's
 * details and the directory.
 */
public final class CrashReporter {

    /** What the app tells about itself in each crash report. */
    public interface Info {
        String describe();
    }

    private static volatile Info info;
    private static volatile File directory;
    private static boolean installed;

    private CrashReporter() {
    }

    public static synchronized void init(Info appInfo, String path) {
        info = appInfo;
        directory = new File(path);
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            write(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    static void write(Thread thread, Throwable error) {
        File dir = directory;
        if (dir == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
            out.println(info != null ? info.describe() : "");
            out.println("thread: " + thread.getName());
            error.printStackTrace(out);
        } catch (IOException e) {
            HueLog.e("Cannot write the crash report: " + e);
        }
    }
}
