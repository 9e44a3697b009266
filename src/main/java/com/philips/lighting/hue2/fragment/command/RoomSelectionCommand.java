/*
 * A visitor for the first screen that acts as a light selection listener. It collects the colour
 * and extended-colour lights of each picked room on the current bridge, passes their ids to
 * onLightsSelected and then runs the follow-up action. Returning true ends the visiting. A screen
 * of another type, or having no bridge, gives false so the next screen can be tried.
 */
package com.philips.lighting.hue2.fragment.command;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.core.NavigationController;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentLightSelectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the rooms picked for an area being changed to its screen: the colour lights of those
 * rooms become the area's lights; then the action (null for none) runs.
 */
public class RoomSelectionCommand implements FragmentVisitor {
    private final NavigationController navigationController;
    private final List<Integer> roomIds;
    private final Runnable then;

    public RoomSelectionCommand(NavigationController navigationController, List<Integer> roomIds, Runnable then) {
        this.navigationController = navigationController;
        this.roomIds = roomIds;
        this.then = then;
    }

    @Override
    public boolean visit(Fragment fragment) {
        // Both checks come before any work, so with no bridge no listener is told anything.
        if (!(fragment instanceof EntertainmentLightSelectionFragment.LightSelectionListener) || navigationController.getBridge() == null) {
            return false;
        }
        List<String> lightIds = new ArrayList<>();
        for (Integer roomId : roomIds) {
            // Room ids are ints, but groups are looked up by string, so room 5 is looked up as
            // "5". A room that is not found adds no lights.
            Group room = navigationController.getBridge().getBridgeState().getGroup(String.valueOf(roomId));
            for (String lightId : room != null ? room.getLightIds() : new ArrayList<String>()) {
                LightPoint light = navigationController.getBridge().getBridgeState().getLightPoint(lightId);
                // Lights missing from the state, or of any other type, are skipped. Ids are not
                // checked for repeats, so a room id listed twice adds its lights twice.
                if (light != null && (light.getLightType() == LightType.COLOR || light.getLightType() == LightType.EXTENDED_COLOR)) {
                    lightIds.add(lightId);
                }
            }
        }
        ((EntertainmentLightSelectionFragment.LightSelectionListener) fragment).onLightsSelected(lightIds);
        // The follow-up runs only after the listener has received the list.
        if (then != null) {
            then.run();
        }
        return true;
    }
}
