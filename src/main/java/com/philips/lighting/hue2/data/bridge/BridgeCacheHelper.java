package com.philips.lighting.hue2.data.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

/**
 * Reads the bridge's state as last fetched.
 */
public class BridgeCacheHelper {

    /** The group with this id; null without a bridge or such a group. */
    public Group getGroup(Bridge bridge, String groupId) {
        return bridge == null || groupId == null ? null : bridge.getBridgeState().getGroup(groupId);
    }
}
