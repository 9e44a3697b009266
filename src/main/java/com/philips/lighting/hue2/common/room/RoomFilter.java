package com.philips.lighting.hue2.common.room;

import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;

/** Which rooms a list of rooms gives. */
public enum RoomFilter {
    EXCLUDE_EMPTY_ROOMS(EmptyRoomFilter.EXCLUDE_EMPTY);

    private final EmptyRoomFilter emptyRoomFilter;

    RoomFilter(EmptyRoomFilter emptyRoomFilter) {
        this.emptyRoomFilter = emptyRoomFilter;
    }

    public EmptyRoomFilter getEmptyRoomFilter() {
        return emptyRoomFilter;
    }
}
