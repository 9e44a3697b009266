package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue2.common.repository.RoomRepository;

/**
 * Gives screens outside the main activity the app's room repository.
 */
public final class RoomRepositoryProvider {
    private RoomRepositoryProvider() {
    }

    public static RoomRepository get() {
        return RoomRepository.getInstance();
    }
}
