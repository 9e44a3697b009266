package platform.hue.core.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import hue.common.util.execution.ExecutionHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs tasks off the main thread, one after the other, on a shared worker thread, or posts them to
 * the main thread.
 */
public final class BackgroundRunner implements ExecutionHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "background-runner");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void run(Runnable task) {
        EXECUTOR.execute(task);
    }

    public void runInBackground(Function0<Unit> task) {
        EXECUTOR.execute(task::invoke);
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public void runOnMain(Function0<Unit> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke();
        } else {
            new Handler(Looper.getMainLooper()).post(task::invoke);
        }
    }

    /** An executed task runs on the main thread. */
    @Override
    public void execute(Function0<Unit> task) {
        runOnMain(task);
    }

    /** Runs the task on the main thread after the delay, unless the owner is unregistered first. */
    public void postDelayed(Function0<Unit> task, Object owner, long delayMillis) {
        MAIN.postAtTime(task::invoke, owner, SystemClock.uptimeMillis() + delayMillis);
    }

    /** Drops the owner's tasks that have not run yet. */
    public void unregister(Object owner) {
        MAIN.removeCallbacksAndMessages(owner);
    }
}
