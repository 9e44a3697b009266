package com.philips.lighting.hue2.core;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Fragment transactions of the main screen: run at once while the screen is active, otherwise
 * kept in order until it is active again (a transaction after the state was saved would be lost).
 */
public final class FragmentCommandQueue {
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private boolean active;

    public void run(Runnable command) {
        if (active) {
            command.run();
        } else {
            pending.add(command);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        while (this.active && !pending.isEmpty()) {
            pending.poll().run();
        }
    }

    public void clear() {
        pending.clear();
    }
}
