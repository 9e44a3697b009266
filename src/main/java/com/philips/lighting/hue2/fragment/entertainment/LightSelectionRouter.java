package com.philips.lighting.hue2.fragment.entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * After the lights of an area were picked: first the lights whose software is behind (they must be
 * updated before the area streams to them), then a warning when some are not recommended, else
 * their placement.
 */
public class LightSelectionRouter {
    private final Bridge bridge;

    public LightSelectionRouter(Bridge bridge) {
        this.bridge = bridge;
    }

    public void proceedFromSelection(NavigationHelper navigator, List<String> selected, List<String> notRecommended) {
        List<String> known = new ArrayList<>();
        for (String lightId : selected) {
            if (bridge.getBridgeState().getLightPoint(lightId) != null) {
                known.add(lightId);
            }
        }
        List<String> behind = new ArrayList<>();
        for (String lightId : known) {
            DeviceSoftwareUpdate update = bridge.getBridgeState().getLightPoint(lightId).getSoftwareUpdate();
            if (update != null && (update.getUpdateState() == DeviceSoftwareUpdateState.READY_TO_INSTALL
                    || update.getUpdateState() == DeviceSoftwareUpdateState.TRANSFERRING)) {
                behind.add(lightId);
            }
        }
        if (!behind.isEmpty()) {
            // Changing an existing area, its changes are dropped for the update.
            navigator.showSoftwareUpdateLights(behind, EntertainmentSetupState.INSTANCE.hasGroup());
        } else if (notRecommended.isEmpty()) {
            navigator.showLightsPlacement(new ArrayList<>(known));
        } else {
            navigator.showLightSelectionWarning(new ArrayList<>(known), new ArrayList<>(notRecommended));
        }
    }

    /** The user saw which lights are not recommended and goes on with the picked ones. */
    public void proceedFromWarning(NavigationHelper navigator, List<String> selected) {
        proceedFromSelection(navigator, selected, new ArrayList<>());
    }
}
