package core.async.util.thread;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs work on the main thread, after what is queued there.
 */
public class MainThreadRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(final Function0<Unit> work) {
        handler.post(work::invoke);
    }
}
