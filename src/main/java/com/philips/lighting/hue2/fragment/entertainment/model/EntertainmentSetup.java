/*
 * Holds the working copy of a bridge group: name, light ids, light locations, proxy mode and node,
 * plus a scene. The lists are filled from the group once, at construction, into lists of its own.
 * Light ids and locations are kept apart: setLightIds changes only which lights belong,
 * setLightLocations replaces both lists, and getLocations joins them by light id.
 */
package com.philips.lighting.hue2.fragment.entertainment.model;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An entertainment area as its edit screen changes it before saving: name, lights with where they
 * stand, and its proxy light.
 */
public class EntertainmentSetup {
    private String name;
    /**
     * Sets which lights belong to the area and their order; getLocations follows this order.
     */
    private final List<String> lightIds = new ArrayList<>();
    /**
     * May keep entries for lights that are no longer in lightIds; getLocations ignores those.
     */
    private final List<GroupLightLocation> locations = new ArrayList<>();
    private ProxyMode proxyMode;
    private String proxyNode;
    private SceneItem scene;

    public EntertainmentSetup(Group group) {
        name = group.getName();
        lightIds.addAll(group.getLightIds());
        locations.addAll(group.getLightLocations());
        proxyMode = group.getProxyMode();
        proxyNode = group.getProxyNode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLightIds() {
        // Returns the live list, so a caller that changes it changes this setup.
        return lightIds;
    }

    /** The area's lights; a light new to it stands in the middle until placed. */
    public void setLightIds(List<String> ids) {
        // Locations of lights dropped here stay in the locations list but no longer appear through
        // getLocations.
        lightIds.clear();
        lightIds.addAll(ids);
    }

    public void setLightLocations(List<GroupLightLocation> placed) {
        locations.clear();
        locations.addAll(placed);
        // Membership is rebuilt from the placed lights in their order, so a light that has no
        // location leaves the area.
        List<String> ids = new ArrayList<>();
        for (GroupLightLocation location : placed) {
            ids.add(location.getLightIdentifier());
        }
        setLightIds(ids);
    }

    /** Each light of the area with where it stands. */
    public List<GroupLightLocation> getLocations() {
        List<GroupLightLocation> result = new ArrayList<>();
        for (String lightId : lightIds) {
            // Default for a light with no stored location, e.g. one just added by setLightIds:
            // position 0, 0.
            GroupLightLocation found = new GroupLightLocation(lightId, 0, 0);
            // There is no break, so if several entries share an id, the last one wins.
            for (GroupLightLocation location : locations) {
                if (location.getLightIdentifier().equals(lightId)) {
                    found = location;
                }
            }
            result.add(found);
        }
        return result;
    }

    public ProxyMode getProxyMode() {
        return proxyMode;
    }

    public String getProxyNode() {
        return proxyNode;
    }

    public void setProxy(ProxyMode proxyMode, String proxyNode) {
        this.proxyMode = proxyMode;
        this.proxyNode = proxyNode;
    }

    public SceneItem getScene() {
        return scene;
    }

    public void setScene(SceneItem scene) {
        this.scene = scene;
    }
}
