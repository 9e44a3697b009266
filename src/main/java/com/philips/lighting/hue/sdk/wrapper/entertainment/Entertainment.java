package com.philips.lighting.hue.sdk.wrapper.entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * An entertainment area (a group of type Entertainment) of a bridge, the one a Spotlight streams
 * to.
 */
public final class Entertainment {
    private final Bridge bridge;
    private final String groupId;

    public Entertainment(Bridge bridge, String groupId) {
        this.bridge = bridge;
        this.groupId = groupId;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public String getGroupId() {
        return groupId;
    }
}
