/*
 * Reads the current location of each light view in a placement layout, in the layout's order, into
 * a new list on each call. It keeps no state besides the layout.
 */
package com.philips.lighting.hue2.fragment.entertainment.placement;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the lights of a placement stand now.
 */
public class LightPositionTracker {
    private final EntertainmentPlacementLayout layout;

    public LightPositionTracker(EntertainmentPlacementLayout layout) {
        this.layout = layout;
    }

    public List<GroupLightLocation> getLightPositions() {
        List<GroupLightLocation> positions = new ArrayList<>();
        for (LightPlacementView view : layout.getLightPlacementViews()) {
            // The location is read at call time, so a call made after a drag gives the moved
            // position.
            positions.add(view.getLightLocation());
        }
        return positions;
    }
}
