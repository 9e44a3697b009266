package com.philips.lighting.hue2.business.behavior.homeandaway;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.rules.conditions.presence.triggers.HomeAndAwayTrigger;
import com.philips.lighting.hue2.model.GeoLocation;
import com.philips.lighting.hue2.model.RoomScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home & away as the user sets it: the rooms that come on when coming home (each with what it
 * recalls), the rooms that go off when leaving home, whether the device's location is used (its
 * geofence) and the home location. Each change gives new settings.
 */
public class HomeAndAwaySettings {
    private final List<RoomScene> roomScenes;
    private final List<Room> leavingRooms;
    private final boolean active;
    private final GeoLocation location;

    public HomeAndAwaySettings(List<RoomScene> roomScenes, List<Room> leavingRooms, boolean active, GeoLocation location) {
        this.roomScenes = new ArrayList<>(roomScenes);
        this.leavingRooms = new ArrayList<>(leavingRooms);
        this.active = active;
        this.location = location;
    }

    /** The settings a screen was handed; the rooms' names and scenes come from the bridge. */
    public static HomeAndAwaySettings create(HomeAndAwaySettingsParcelable parcelable, RoomRepository rooms, Resources resources) {
        List<RoomScene> roomScenes = new ArrayList<>();
        List<Room> leavingRooms = new ArrayList<>();
        for (HomeAndAwayTrigger trigger : parcelable.getTriggers()) {
            Room room = Room.of(trigger.getRoomId(), rooms.getGroup(trigger.getRoomId()));
            if (trigger.isComingHome()) {
                roomScenes.add(new RoomScene(room, scene(trigger.getSceneId(), rooms, resources)));
            } else {
                leavingRooms.add(room);
            }
        }
        return new HomeAndAwaySettings(roomScenes, leavingRooms, parcelable.isActive(), parcelable.getLocation());
    }

    /**
     * Home & away as the bridge has it programmed: the coming home rule's rooms (a scene each, or
     * bright light) and the leaving home rule's rooms; the geofence off and no home location,
     * which the device keeps.
     */
    public static HomeAndAwaySettings fromBridge(Bridge bridge, Resources resources) {
        List<RoomScene> roomScenes = new ArrayList<>();
        List<Room> leavingRooms = new ArrayList<>();
        ResourceLink link = bridge == null ? null : new BehaviorResources(bridge).findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null);
        for (String path : BehaviorResources.resourcesOf(link)) {
            Rule rule = path.startsWith("/rules/") ? findRule(bridge, path.substring("/rules/".length())) : null;
            boolean comingHome = rule != null && !rule.getConditions().isEmpty() && "1".equals(rule.getConditions().get(0).getValue());
            for (ClipAction action : rule == null ? new ArrayList<ClipAction>() : rule.getActions()) {
                String[] address = action.getAddress().split("/");
                if (address.length != 4 || !address[1].equals("groups")) {
                    continue;
                }
                int roomId = Integer.parseInt(address[2]);
                Room room = Room.of(roomId, bridge.getBridgeState().getGroup(address[2]));
                if (comingHome) {
                    String sceneId = action.getBody().has("scene") ? action.getBody().get("scene").asText() : null;
                    Scene scene = sceneId == null ? null : bridge.getBridgeState().getScene(sceneId);
                    roomScenes.add(new RoomScene(room, scene != null ? new com.philips.lighting.hue2.common.scene.Scene(sceneId, scene.getName())
                            : new com.philips.lighting.hue2.common.scene.Scene(null, resources.getString(R.string.PersonalRoutine_Bright))));
                } else {
                    leavingRooms.add(room);
                }
            }
        }
        return new HomeAndAwaySettings(roomScenes, leavingRooms, false, GeoLocation.UNSET);
    }

    private static Rule findRule(Bridge bridge, String identifier) {
        for (Rule rule : bridge.getBridgeState().getRules()) {
            if (rule.getIdentifier().equals(identifier)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * The connected bridge's scene of that id (the rooms' repository reads the same bridge), or
     * bright light for none (or one the bridge no longer has).
     */
    static com.philips.lighting.hue2.common.scene.Scene scene(String sceneId, RoomRepository rooms, Resources resources) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        Scene scene = sceneId != null && bridge != null ? bridge.getBridgeState().getScene(sceneId) : null;
        return scene != null ? new com.philips.lighting.hue2.common.scene.Scene(sceneId, scene.getName())
                : new com.philips.lighting.hue2.common.scene.Scene(null, resources.getString(R.string.PersonalRoutine_Bright));
    }

    public HomeAndAwaySettingsParcelable toParcelable() {
        List<HomeAndAwayTrigger> triggers = new ArrayList<>();
        for (RoomScene roomScene : roomScenes) {
            triggers.add(new HomeAndAwayTrigger(roomScene.getRoom().getId(), roomScene.getScene().getIdentifier(), true));
        }
        for (Room room : leavingRooms) {
            triggers.add(new HomeAndAwayTrigger(room.getId(), null, false));
        }
        return new HomeAndAwaySettingsParcelable(Collections.emptyList(), triggers, Collections.emptyList(), active, location, false);
    }

    /** The rooms of coming home and what each recalls (a copy to change and set again). */
    public List<RoomScene> getRoomScenes() {
        return new ArrayList<>(roomScenes);
    }

    public HomeAndAwaySettings setRoomScenes(List<RoomScene> newRoomScenes) {
        return new HomeAndAwaySettings(newRoomScenes, leavingRooms, active, location);
    }

    /** The rooms of coming home. */
    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();
        for (RoomScene roomScene : roomScenes) {
            rooms.add(roomScene.getRoom());
        }
        return rooms;
    }

    public List<Room> getLeavingRooms() {
        return new ArrayList<>(leavingRooms);
    }

    /** The rooms of leaving home. */
    public HomeAndAwaySettings setRooms(List<Room> newLeavingRooms) {
        return new HomeAndAwaySettings(roomScenes, newLeavingRooms, active, location);
    }

    public boolean isActive() {
        return active;
    }

    public HomeAndAwaySettings setActive(boolean newActive) {
        return new HomeAndAwaySettings(roomScenes, leavingRooms, newActive, location);
    }

    public GeoLocation getLocation() {
        return location;
    }

    public HomeAndAwaySettings setLocation(GeoLocation newLocation) {
        return new HomeAndAwaySettings(roomScenes, leavingRooms, active, newLocation);
    }
}
