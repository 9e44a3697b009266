/*
 * Clears this device's earlier geofence: its presence sensor is found by the client's unique id,
 * then its link is removed together with that sensor and its rules. Nothing new is created if the
 * removal failed, the geofence is off, or home & away has no status sensor. Otherwise it creates a
 * presence sensor that starts false, two rules that copy presence into home & away's status
 * (true→1, false→0), and a geofence-class link naming them. Any failed creation returns its errors
 * at once; getResult stays null unless the link step was reached.
 */
package com.philips.lighting.hue2.business.behavior.homeandaway;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceClientInfo;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.model.BehaviorProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Programs this device's geofence on the bridge: its presence sensor (the device at home or not)
 * and the rules that set home & away's status from it, under a resource link of their own. With
 * the geofence off, or home & away without rooms, they are removed.
 */
public class GeofenceBehaviorProgram implements BehaviorProgram {
    private final HomeAndAwayBehavior behavior;
    private final GeofenceClientInfo client;
    private final BehaviorResources resources;
    private ResourceLink result;

    public GeofenceBehaviorProgram(Bridge bridge, HomeAndAwayBehavior behavior, GeofenceClientInfo client) {
        this.behavior = behavior;
        this.client = client;
        this.resources = new BehaviorResources(bridge);
    }

    @Override
    public List<HueError> program() {
        // Without an earlier sensor there is nothing to remove, and the program goes straight on
        // to creating.
        Sensor presence = resources.findSensor(client.getUniqueId());
        List<HueError> errors = presence == null ? Collections.emptyList()
                : resources.remove(resources.findLink(BehaviorResources.GEOFENCE_CLASS_ID, presence.getIdentifier()));
        // This is null when home & away has no link on the bridge, which its program leaves behind
        // when it has no rooms. So the geofence needs home & away programmed with rooms first.
        String statusId = BehaviorResources.sensorOf(resources.findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null));
        if (!errors.isEmpty() || !behavior.isGeofenceEnabled() || statusId == null) {
            return errors;
        }
        RoutineSettingsStore.Result created = resources.create("/sensors", BehaviorResources.sensor(client.getName(),
                "CLIPPresence", "HA_GEOFENCE", client.getUniqueId(), "presence", false));
        if (!created.isSuccess()) {
            return created.getErrors();
        }
        String presenceId = created.getCreatedId();
        List<String> links = new ArrayList<>();
        links.add("/sensors/" + presenceId);
        // Runs twice: first "Geofence home" (presence true sets status 1), then "Geofence away"
        // (presence false sets status 0).
        for (boolean home : new boolean[] {true, false}) {
            ObjectNode rule = BehaviorResources.ruleOnChange(home ? "Geofence home" : "Geofence away", presenceId, "presence", home);
            BehaviorResources.addAction(rule, "/sensors/" + statusId + "/state",
                    JsonMapperProvider.getJsonMapper().createObjectNode().put("status", home ? 1 : 0));
            // A failed rule returns at once with its errors, so no link is created.
            created = resources.create("/rules", rule);
            if (!created.isSuccess()) {
                return created.getErrors();
            }
            links.add("/rules/" + created.getCreatedId());
        }
        created = resources.create("/resourcelinks", BehaviorResources.link(client.getName(), "Geofence",
                BehaviorResources.GEOFENCE_CLASS_ID, links));
        // The result is looked up by the new presence sensor's id.
        result = resources.findLink(BehaviorResources.GEOFENCE_CLASS_ID, presenceId);
        return created.getErrors();
    }

    @Override
    public ResourceLink getResult() {
        return result;
    }
}
