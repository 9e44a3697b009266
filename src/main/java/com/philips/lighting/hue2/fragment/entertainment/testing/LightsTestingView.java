package com.philips.lighting.hue2.fragment.entertainment.testing;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue2.fragment.entertainment.LightsTestingState;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;

import java.util.List;

/**
 * The light test of an entertainment area as its presenter drives it.
 */
public interface LightsTestingView {
    void setControlsEnabled(boolean enabled);

    /** The lights move to where the bridge keeps them. */
    void refreshPlacement();

    List<GroupLightLocation> getLightPositions();

    /** Work in progress ended. */
    void onSkip();

    /** The placement is handed back to the screen before. */
    void savePlacement();

    void setScrollEnabled(boolean enabled);

    EntertainmentPlacementLayout getPlacementLayout();

    void onTestingStateChanged(LightsTestingState state);
}
