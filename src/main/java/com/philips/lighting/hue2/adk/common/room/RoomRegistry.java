package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue2.fragment.settings.system.sync.RoomSync;

import io.reactivex.disposables.Disposable;

/**
 * The one room synchronisation of the process: registering a new one stops the one before.
 */
public final class RoomRegistry {
    public static final RoomRegistry instance = new RoomRegistry();

    private Disposable running;

    private RoomRegistry() {
    }

    public synchronized void register(RoomSync sync) {
        if (running != null) {
            running.dispose();
        }
        running = sync.start();
    }
}
