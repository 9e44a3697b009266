package com.philips.lighting.hue2.adk.common.room;

/**
 * Whether a search for rooms or zones also gives those that hold no light.
 */
public enum EmptyRoomFilter {
    EXCLUDE_EMPTY,
    INCLUDE_EMPTY
}
