package hue.common.util.execution;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a task where its caller's results belong (for the web page's interface: on the main thread,
 * where the page and the screen live).
 */
public interface ExecutionHelper {
    void execute(Function0<Unit> task);
}
