package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.device.light.LightKt;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.data.cache.LightPointCacheManager;

import java.util.List;

/**
 * A group of the bridge as the app shows it: its id, name, class and the identifiers of its
 * user-facing lights, whose current state comes from the light cache.
 */
public abstract class HueGroup {
    private final int id;
    private final String name;
    private final GroupClass groupClass;
    private final List<String> lightIdentifiers;
    private final LightPointCacheManager lightPointCacheManager;

    protected HueGroup(int id, String name, GroupClass groupClass, List<String> lightIdentifiers,
            LightPointCacheManager lightPointCacheManager) {
        this.id = id;
        this.name = name;
        this.groupClass = groupClass;
        this.lightIdentifiers = lightIdentifiers;
        this.lightPointCacheManager = lightPointCacheManager;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    public List<String> getLightIdentifiers() {
        return lightIdentifiers;
    }

    public List<Light> getLights() {
        return lightPointCacheManager.getLights(lightIdentifiers);
    }

    /**
     * The average brightness of the group's lights that are on and dimmable, 0 when none is.
     */
    public int getBrightness() {
        return LightKt.getAverageBrightness(getLights());
    }
}
