/*
 * Runs one RoutineAction's save, enable or disable, or delete on a background runner, then posts
 * the outcome to the main thread. Each public method hands run a supplier of the action's errors.
 * run does the change, reduces the errors to one ErrorType and picks the callback method.
 */
package com.philips.lighting.hue2.operations;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.fragment.routines.personal.RoutineAction;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.List;
import java.util.function.Supplier;

/**
 * Runs a change of a routine on the bridge off the main thread and tells the callback on the main
 * thread how it ended (the first error's type when the bridge refused).
 */
public class RoutineCommand {
    private final RoutineAction action;
    private final BackgroundRunner runner = new BackgroundRunner();

    public RoutineCommand(RoutineAction action) {
        this.action = action;
    }

    public void save(BridgeResourceCallback callback) {
        run(action::save, callback);
    }

    public void setEnabled(BridgeResourceCallback callback, boolean enabled) {
        run(() -> action.setEnabled(enabled), callback);
    }

    public void delete(BridgeResourceCallback callback) {
        run(action::delete, callback);
    }

    private void run(Supplier<List<HueError>> change, BridgeResourceCallback callback) {
        // Read on the calling thread before the change runs, so onSuccess receives the link the
        // action had beforehand.
        final ResourceLink link = action.getLink();
        runner.run(() -> {
            List<HueError> errors = change.get();
            // An empty list means success. Otherwise only the first error counts: its type when it
            // is a ClipError, and UNKNOWN for any other HueError.
            final ErrorType error = errors.isEmpty() ? null
                    : errors.get(0) instanceof ClipError ? ((ClipError) errors.get(0)).getErrorType() : ErrorType.UNKNOWN;
            runner.runOnMain(() -> {
                if (error == null) {
                    callback.onSuccess(link);
                } else {
                    callback.onError(error);
                }
                // runOnMain takes a Kotlin function, so the lambda must return Unit.
                return Unit.INSTANCE;
            });
        });
    }
}
