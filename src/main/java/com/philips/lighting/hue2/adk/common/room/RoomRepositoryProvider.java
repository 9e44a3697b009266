package com.philips.lighting.hue2.adk.common.room;

/**
 * Gives the screens the rooms and zones of the connected bridge.
 */
public final class RoomRepositoryProvider {
    private static final RoomRepository REPOSITORY = new RoomRepository();

    private RoomRepositoryProvider() {
    }

    public static RoomRepository get() {
        return REPOSITORY;
    }
}
