/*
 * Replaces home & away on the bridge. It removes the old link with its sensor and rules, and stops
 * there on an error or when no rooms are set. It then creates a status sensor that starts at 0, a
 * "Coming home" rule (status 1) that sets each coming-home room, and a "Leaving home" rule (status
 * 0) that turns each leaving room off. A rule is created only if it has at least one action. The
 * link lists the sensor, the created rules and each room's group once, and any failed creation
 * returns its errors at once.
 */
package com.philips.lighting.hue2.business.behavior.homeandaway;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.model.BehaviorProgram;
import com.philips.lighting.hue2.model.RoomScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Programs home & away's rooms on the bridge: its status sensor (1: someone came home, 0: all
 * left, as the devices' geofences set it), the rule that recalls the coming-home rooms' scenes
 * when it turns 1 and the one that turns the leaving-home rooms off when it turns 0, under one
 * resource link. What was there before is replaced.
 */
public class HomeAndAwayBehaviorProgram implements BehaviorProgram {
    private final Bridge bridge;
    private final HomeAndAwayBehavior behavior;
    private final BehaviorResources resources;
    private ResourceLink result;

    public HomeAndAwayBehaviorProgram(Bridge bridge, HomeAndAwayBehavior behavior) {
        this.bridge = bridge;
        this.behavior = behavior;
        this.resources = new BehaviorResources(bridge);
    }

    /** What home & away has on the bridge now (its sensor and rules); empty before its first setup. */
    public List<String> getExistingResources() {
        // With no link, resourcesOf(null) returns an empty list.
        return BehaviorResources.resourcesOf(resources.findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null));
    }

    @Override
    public List<HueError> program() {
        // Removing first keeps one home & away link on the bridge. A failed removal stops before
        // anything new is created.
        List<HueError> errors = resources.remove(resources.findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null));
        // With no rooms, home & away is left with nothing on the bridge, and geofence programs
        // then find no status sensor.
        if (!errors.isEmpty() || !behavior.isActive()) {
            return errors;
        }
        RoutineSettingsStore.Result created = resources.create("/sensors", BehaviorResources.sensor("Home & away", "CLIPGenericStatus",
                "HA_STATE", "home-and-away-" + bridge.getIdentifier(), "status", 0));
        if (!created.isSuccess()) {
            return created.getErrors();
        }
        String statusId = created.getCreatedId();
        List<String> links = new ArrayList<>();
        links.add("/sensors/" + statusId);

        ObjectNode comingHome = BehaviorResources.ruleOnChange("Coming home", statusId, "status", 1);
        for (RoomScene roomScene : behavior.getComingHomeSettings().getRoomScenes()) {
            String sceneId = roomScene.getScene().getIdentifier();
            ObjectNode action = JsonMapperProvider.getJsonMapper().createObjectNode();
            // A room with no scene is turned on at brightness 254 instead.
            if (sceneId != null) {
                action.put("scene", sceneId);
            } else {
                action.put("on", true).put("bri", 254);
            }
            // Each room's action is a PUT to "/groups/<room id>/action".
            BehaviorResources.addAction(comingHome, "/groups/" + roomScene.getRoom().getId() + "/action", action);
        }
        ObjectNode leavingHome = BehaviorResources.ruleOnChange("Leaving home", statusId, "status", 0);
        for (Room room : behavior.getLeavingHomeSettings().getLeavingRooms()) {
            BehaviorResources.addAction(leavingHome, "/groups/" + room.getId() + "/action",
                    JsonMapperProvider.getJsonMapper().createObjectNode().put("on", false));
        }
        for (ObjectNode rule : new ObjectNode[] {comingHome, leavingHome}) {
            // A rule with no actions is skipped. For example, with no leaving rooms only "Coming
            // home" is created and linked.
            if (rule.path("actions").size() > 0) {
                created = resources.create("/rules", rule);
                if (!created.isSuccess()) {
                    return created.getErrors();
                }
                links.add("/rules/" + created.getCreatedId());
            }
        }
        for (Room room : behavior.getRooms()) {
            // getRooms joins both room lists, so a room in both would appear twice; this check
            // keeps one entry per group.
            if (!links.contains("/groups/" + room.getId())) {
                links.add("/groups/" + room.getId());
            }
        }
        created = resources.create("/resourcelinks", BehaviorResources.link("Home & away", "Home and away",
                BehaviorResources.HOME_AND_AWAY_CLASS_ID, links));
        // The result is looked up by class, since only one home & away link remains.
        result = resources.findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null);
        return created.getErrors();
    }

    @Override
    public ResourceLink getResult() {
        return result;
    }
}
