/*
 * Gives a bridge room the light lookup, state and control of HueGroup; its constructor passes
 * every argument straight to HueGroup and adds nothing.
 */
package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.data.cache.LightPointCacheManager;

import java.util.List;

/**
 * A room of the bridge.
 */
public class RoomV2 extends HueGroup {

    public RoomV2(int id, String name, GroupClass groupClass, List<String> lightIdentifiers,
            LightPointCacheManager lightPointCacheManager) {
        super(id, name, groupClass, lightIdentifiers, lightPointCacheManager);
    }
}
