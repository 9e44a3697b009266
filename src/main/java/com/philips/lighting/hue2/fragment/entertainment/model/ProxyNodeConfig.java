package com.philips.lighting.hue2.fragment.entertainment.model;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The proxy light of an entertainment area as it is being picked: automatic (the bridge picks
 * one) or one of the area's lights by hand, starting from what the area has.
 */
public class ProxyNodeConfig {
    private final List<String> devices;
    private final String groupId;
    private final List<Integer> roomIds;
    private ProxyMode proxyMode;
    private String proxyNodeId;

    public ProxyNodeConfig(List<String> devices, String groupId, List<Integer> roomIds, Bridge bridge) {
        this.devices = devices != null ? devices : new ArrayList<>();
        this.groupId = groupId;
        this.roomIds = roomIds != null ? roomIds : new ArrayList<>();
        Group group = bridge != null ? bridge.getBridgeState().getGroup(groupId) : null;
        if (group != null) {
            proxyMode = group.getProxyMode();
            proxyNodeId = group.getProxyNode();
        }
    }

    /** The lights that can be the proxy light. */
    public List<String> getDevices() {
        return devices;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<Integer> getRoomIds() {
        return roomIds;
    }

    public ProxyMode getProxyMode() {
        return proxyMode;
    }

    public String getProxyNodeId() {
        return proxyNodeId;
    }

    public void select(ProxyMode proxyMode, String proxyNodeId) {
        this.proxyMode = proxyMode;
        this.proxyNodeId = proxyNodeId;
    }
}
