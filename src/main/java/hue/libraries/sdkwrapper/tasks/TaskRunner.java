package hue.libraries.sdkwrapper.tasks;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import platform.hue.core.tasks.BackgroundRunner;

/** Runs a task off the main thread (execute) or on the main thread (post). */
public final class TaskRunner {
    private final BackgroundRunner backgroundRunner = new BackgroundRunner();

    public void execute(Function0<?> task) {
        backgroundRunner.run(task::invoke);
    }

    public void post(Function0<?> task) {
        new Handler(Looper.getMainLooper()).post(task::invoke);
    }
}
