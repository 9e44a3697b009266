/*
 * Gathers the colour and extended-colour lights of the picked rooms on the current bridge, keeping
 * each id once. It stores the area being edited in EntertainmentSetupState when one is given, then
 * opens light selection through the main activity's navigation helper. Nothing happens when there
 * is no current bridge or the activity is not a MainActivity.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.app.Activity;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.bridge.BridgeManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Goes on from the rooms picked for an entertainment area to its lights: the colour lights of
 * those rooms are picked to start with.
 */
public class EntertainmentSetupLauncher {
    private final Activity activity;
    private final BridgeManager bridgeManager;

    public EntertainmentSetupLauncher(Activity activity, BridgeManager bridgeManager) {
        this.activity = activity;
        this.bridgeManager = bridgeManager;
    }

    /** setup: the area changed, null for a new one. */
    public void launch(Collection<Integer> roomIds, Group setup, boolean editing) {
        Bridge bridge = bridgeManager.getCurrentBridge();
        if (bridge == null || !(activity instanceof MainActivity)) {
            return;
        }
        ArrayList<String> lightIds = new ArrayList<>();
        for (Integer roomId : roomIds) {
            // Rooms are looked up by string, so room 3 is looked up as "3". An unknown room adds
            // nothing.
            Group room = bridge.getBridgeState().getGroup(String.valueOf(roomId));
            for (String lightId : room != null ? room.getLightIds() : new ArrayList<String>()) {
                LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
                // The contains check keeps a light that appears in several rooms, or in a room
                // given twice, to one entry, in the order first seen.
                if (light != null && (light.getLightType() == LightType.COLOR || light.getLightType() == LightType.EXTENDED_COLOR)
                        && !lightIds.contains(lightId)) {
                    lightIds.add(lightId);
                }
            }
        }
        // A new area leaves whatever group EntertainmentSetupState already holds as it was; only
        // an edit replaces it.
        if (setup != null) {
            EntertainmentSetupState.INSTANCE.setGroup(setup);
        }
        ((MainActivity) activity).getNavigationHelper().showLightSelection(lightIds, editing);
    }
}
