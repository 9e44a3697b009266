/*
 * Builds a placement for each light of an area, in light order. Each light gets the stored
 * location whose identifier matches, or else a point on the middle line (y 0.0) spread evenly
 * between -1 and 1 by the light's index.
 */
package com.philips.lighting.hue2.fragment.entertainment.placement;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The lights to place and where they stand: a stored location, else spread along the middle
 * line from left to right.
 */
public class PlacementModel {
    private final List<LightPoint> lights;
    private final List<GroupLightLocation> locations;

    public PlacementModel(List<LightPoint> lights, List<GroupLightLocation> locations) {
        this.lights = lights;
        this.locations = locations;
    }

    public List<GroupLightLocation> getPlacements() {
        List<GroupLightLocation> placements = new ArrayList<>();
        for (int i = 0; i < lights.size(); i++) {
            String lightId = lights.get(i).getIdentifier();
            GroupLightLocation stored = null;
            // The loop does not stop at a match, so when one light has several stored locations,
            // the last one wins.
            for (GroupLightLocation location : locations) {
                if (location.getLightIdentifier().equals(lightId)) {
                    stored = location;
                }
            }
            // With three lights and none stored, x is -1 + 2*1/4 = -0.5, then 0.0, then 0.5; the
            // ends -1 and 1 are never used.
            placements.add(stored != null ? stored
                    : new GroupLightLocation(lightId, -1.0 + 2.0 * (i + 1) / (lights.size() + 1), 0.0));
        }
        return placements;
    }
}
