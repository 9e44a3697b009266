package com.philips.lighting.hue2.fragment.entertainment.view;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue2.fragment.entertainment.placement.LightsPlacementPresenter;

import java.util.List;

/**
 * The placement of an entertainment area's lights as its presenter drives it.
 */
public interface LightsPlacementScreen extends LightsPlacementPresenter.Callback {
    String getRoomName();

    String getSetupName();

    GroupClass getGroupClass();

    List<GroupLightLocation> getLightLocations();

    List<LightPlacementView> getPlacementViews();

    void setScrollEnabled(boolean enabled);

    void updateDoneButtonState();

    void showTestSetupText();

    /** The area is saved and tested. */
    void onTestStarted();

    /** The test ended: stopped (back to dragging) or done (the screen is left). */
    void onTestingFinished(boolean stopped);
}
