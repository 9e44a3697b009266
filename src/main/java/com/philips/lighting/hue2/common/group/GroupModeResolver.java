package com.philips.lighting.hue2.common.group;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;

/**
 * How an entertainment area picks its proxy light, and the id it is known by.
 */
public class GroupModeResolver {

    /** The area's proxy mode; automatic when the bridge told none. */
    public ProxyMode getProxyMode(Group group) {
        return group.getProxyMode() != null ? group.getProxyMode() : ProxyMode.AUTO;
    }

    public String getIdentifier(Group group) {
        return group.getIdentifier();
    }
}
