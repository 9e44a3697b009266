package com.philips.lighting.hue2.data.actions;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;

/**
 * The bridge's groups a routine's actions are for.
 */
public class ActionsDataSource {
    private final BridgeCacheHelper cacheHelper;
    private final Bridge bridge;

    public ActionsDataSource(BridgeCacheHelper cacheHelper, Bridge bridge) {
        this.cacheHelper = cacheHelper;
        this.bridge = bridge;
    }

    /** The group of that id; null when the bridge has none. */
    public Group getGroup(int groupId) {
        return cacheHelper.getGroup(bridge, Integer.toString(groupId));
    }
}
