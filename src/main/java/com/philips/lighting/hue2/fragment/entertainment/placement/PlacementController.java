package com.philips.lighting.hue2.fragment.entertainment.placement;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue2.bridge.helpers.LightHelper;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;

import java.util.List;

/**
 * Puts the lights of an entertainment area into a placement layout.
 * Another thing than example.PlacementController (where the placement example leads).
 */
public class PlacementController {

    /** The layout shows these lights where they stand. */
    public void populate(List<GroupLightLocation> placements, Bridge bridge, EntertainmentPlacementLayout layout) {
        layout.reset();
        for (GroupLightLocation placement : placements) {
            LightPoint light = bridge.getBridgeState().getLightPoint(placement.getLightIdentifier());
            LightPlacementView view = new LightPlacementView(layout.getContext(), placement.getLightIdentifier(),
                    light != null ? light.getName() : placement.getLightIdentifier());
            view.setLightLocation(placement);
            layout.addView(view);
        }
    }

    /** The layout shows the lights of the bridge's area where the bridge keeps them. */
    public void loadPlacement(String groupId, Bridge bridge, EntertainmentPlacementLayout layout) {
        Group group = bridge.getBridgeState().getGroup(groupId);
        if (group != null) {
            populate(new PlacementModel(LightHelper.getLights(group.getLightIds(), bridge), group.getLightLocations())
                    .getPlacements(), bridge, layout);
        }
    }

    /** The lights already shown move to where the bridge keeps them now. */
    public void updatePlacement(String groupId, Bridge bridge, EntertainmentPlacementLayout layout) {
        Group group = bridge.getBridgeState().getGroup(groupId);
        if (group == null) {
            return;
        }
        for (GroupLightLocation location : group.getLightLocations()) {
            for (LightPlacementView view : layout.getLightPlacementViews()) {
                if (view.getLightIdentifier().equals(location.getLightIdentifier())) {
                    view.setLightLocation(location);
                }
            }
        }
    }
}
