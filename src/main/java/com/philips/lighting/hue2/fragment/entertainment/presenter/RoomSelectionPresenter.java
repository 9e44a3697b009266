/*
 * Holds the rooms picked for an entertainment area and the trail of those picks. toggleRoom flips
 * a room and records it in steps. goBack takes the latest step and flips that room again, so
 * repeated back calls retrace the picks newest first. A room is offered only when countColorLights
 * finds at least one COLOR or EXTENDED_COLOR light in it.
 */
package com.philips.lighting.hue2.fragment.entertainment.presenter;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentRoomSelectionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rooms picked for an entertainment area: only rooms with colour lights can be; back steps
 * through the picks made, the latest first.
 */
public class RoomSelectionPresenter {
    private final EntertainmentRoomSelectionView view;
    private final Bridge bridge;
    private final Resources resources;
    /**
     * Insertion-ordered and without duplicates, so ids come back in the order they were first
     * picked.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    /**
     * Holds one entry per toggle, repeats included: toggling room 4 twice leaves [4, 4] and room 4
     * unpicked.
     */
    private final List<Integer> steps = new ArrayList<>();

    public RoomSelectionPresenter(EntertainmentRoomSelectionView view, Bridge bridge, Resources resources) {
        this.view = view;
        this.bridge = bridge;
        this.resources = resources;
    }

    /** The bridge's rooms that have colour lights. */
    public List<Group> getRooms() {
        List<Group> rooms = new ArrayList<>();
        if (bridge != null) {
            for (Group group : bridge.getBridgeState().getGroups()) {
                if (group.getGroupType() == GroupType.ROOM && countColorLights(group) > 0) {
                    rooms.add(group);
                }
            }
        }
        return rooms;
    }

    public int countColorLights(Group room) {
        int count = 0;
        for (String lightId : room.getLightIds()) {
            // Ids the bridge does not know are not counted.
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            if (light != null && (light.getLightType() == LightType.COLOR || light.getLightType() == LightType.EXTENDED_COLOR)) {
                count++;
            }
        }
        return count;
    }

    public String getSubtitle(Group room) {
        int count = countColorLights(room);
        // The count both chooses the plural form and fills the format argument, e.g. 1 gives the
        // singular text.
        return resources.getQuantityString(R.plurals.ConnorSetup_LightCount, count, count);
    }

    public void selectRoom(int roomId) {
        // Not recorded in steps, so goBack cannot undo it.
        selected.add(roomId);
    }

    public boolean isSelected(int roomId) {
        return selected.contains(roomId);
    }

    /** A room picked or put back. */
    public void toggleRoom(int roomId) {
        if (!selected.remove(roomId)) {
            selected.add(roomId);
        }
        steps.add(roomId);
        view.refresh();
    }

    public Collection<Integer> getSelectedRoomIds() {
        // Returns the live set, not a copy, so changes made through it change the pick.
        return selected;
    }

    /** The area changed, or null for a new one. */
    public Group getSelectedSetup() {
        return EntertainmentSetupState.INSTANCE.getGroup();
    }

    public boolean canGoBack() {
        return !steps.isEmpty();
    }

    /** The latest pick is undone. */
    public void goBack() {
        // Call only when canGoBack is true: on an empty list the index is -1 and remove throws
        // IndexOutOfBoundsException.
        int roomId = steps.remove(steps.size() - 1);
        if (!selected.remove(roomId)) {
            selected.add(roomId);
        }
        view.refresh();
    }
}
