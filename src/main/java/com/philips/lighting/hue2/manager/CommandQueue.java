package com.philips.lighting.hue2.manager;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.error.ErrorMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the accessories' bridge work one command after the other on a thread of its own, so it goes
 * on after the screen that queued it has closed. Callbacks hear of each finished command; the
 * defaults listeners of each switch whose default set-up ended.
 */
public final class CommandQueue {
    public static final CommandQueue INSTANCE = new CommandQueue();

    /** A high priority command goes before the commands that wait. */
    public enum CommandPriority {
        DEFAULT,
        HIGH
    }

    /** Work on the bridge; it returns the bridge's errors (none when it went well). */
    public interface Command {
        List<HueError> execute();
    }

    /** Told of each command that ended. */
    public interface Callback {
        void onCommandFinished(Command command, List<HueError> errors);
    }

    /** Told that a switch's default set-up ended, or failed. */
    public interface DefaultsSetupListener {
        void onDefaultsSetupFinished(String sensorId);

        void onError(ErrorMessage errorMessage);
    }

    private final LinkedBlockingDeque<Runnable> waiting = new LinkedBlockingDeque<>();
    private final ExecutorService worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, waiting, runnable -> {
        Thread thread = new Thread(runnable, "command-queue");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<DefaultsSetupListener> defaultsListeners = new CopyOnWriteArrayList<>();

    private CommandQueue() {
    }

    public void addCommand(Command command, CommandPriority priority) {
        Runnable run = () -> {
            List<HueError> errors = command.execute();
            for (Callback callback : callbacks) {
                callback.onCommandFinished(command, errors);
            }
        };
        if (priority == CommandPriority.HIGH && !waiting.isEmpty()) {
            waiting.addFirst(run);
        } else {
            worker.execute(run);
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void addDefaultsSetupListener(DefaultsSetupListener listener) {
        defaultsListeners.add(listener);
    }

    public void removeDefaultsSetupListener(DefaultsSetupListener listener) {
        defaultsListeners.remove(listener);
    }

    /** The default set-up of the switch ended: with errors, the listeners hear of the failure. */
    public void notifyDefaultsSetup(String sensorId, List<HueError> errors) {
        for (DefaultsSetupListener listener : defaultsListeners) {
            if (errors.isEmpty()) {
                listener.onDefaultsSetupFinished(sensorId);
            } else {
                listener.onError(ErrorMessage.fromErrors(errors));
            }
        }
    }
}
