package com.philips.lighting.hue2.model;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.operations.BridgeResourceCallback;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.List;

/**
 * Programs a behaviour off the main thread and tells the callback on the main thread how it
 * ended (the first error's type when the bridge refused).
 */
public class BehaviorProgrammer {
    private final BehaviorProgram program;
    private final BackgroundRunner runner = new BackgroundRunner();

    public BehaviorProgrammer(BehaviorProgram program) {
        this.program = program;
    }

    public void program(BridgeResourceCallback callback) {
        runner.run(() -> {
            List<HueError> errors = program.program();
            runner.runOnMain(() -> {
                if (errors.isEmpty()) {
                    callback.onSuccess(program.getResult());
                } else {
                    callback.onError(errors.get(0) instanceof ClipError ? ((ClipError) errors.get(0)).getErrorType() : ErrorType.UNKNOWN);
                }
                return Unit.INSTANCE;
            });
        });
    }
}
