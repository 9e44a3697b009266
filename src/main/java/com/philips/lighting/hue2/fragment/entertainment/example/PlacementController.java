package com.philips.lighting.hue2.fragment.entertainment.example;

import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * After the example of a placement: the picked lights are placed next; without picked lights the
 * user goes back to picking them.
 * Another thing than placement.PlacementController (lights into the placement layout).
 */
public class PlacementController {
    private final NavigationHelper navigator;
    private final List<String> selectedLightIds;

    public PlacementController(NavigationHelper navigator, List<String> selectedLightIds) {
        this.navigator = navigator;
        this.selectedLightIds = selectedLightIds;
    }

    public void onLightsAreOn() {
        if (selectedLightIds.isEmpty()) {
            navigator.goBack();
        } else {
            navigator.showLightsPlacement(new ArrayList<>(selectedLightIds));
        }
    }
}
