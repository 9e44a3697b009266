/*
 * Shared by the home & away and geofence programs for one bridge. Lookups read the bridge's
 * current state for resource links and sensors, and writes go through RoutineSettingsStore as POST
 * or DELETE. The static builders make the JSON for CLIP sensors, for rules that fire when a sensor
 * attribute changes to a value, for their actions and for links. The programs use them in this
 * order: create a sensor, then the rules, then a link naming both. The two class ids keep home &
 * away's single link apart from the per-device geofence links.
 */
package com.philips.lighting.hue2.business.behavior.homeandaway;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The resources of home & away on the bridge, each behaviour under a resource link of its class:
 * finding the link, removing it with what it holds (its rooms stay), and the JSON of its sensors
 * and rules.
 */
final class BehaviorResources {
    static final int HOME_AND_AWAY_CLASS_ID = 10040;
    static final int GEOFENCE_CLASS_ID = 10041;

    private final Bridge bridge;
    private final RoutineSettingsStore store = new RoutineSettingsStore();

    BehaviorResources(Bridge bridge) {
        this.bridge = bridge;
    }

    /** The link of that class (holding that sensor, when given); null when the bridge has none. */
    ResourceLink findLink(int classId, String sensorId) {
        // The first matching link in the state's order wins. With sensorId null, any link of that
        // class matches.
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            // Only the link's first sensor is compared, because that is what sensorOf returns.
            if (link.getClassId() == classId && (sensorId == null || sensorId.equals(sensorOf(link)))) {
                return link;
            }
        }
        return null;
    }

    /** The sensor with that unique id; null when the bridge has none. */
    Sensor findSensor(String uniqueId) {
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            // uniqueId must not be null, or equals throws. Sensors with no unique id never match.
            if (uniqueId.equals(sensor.getConfiguration().getUniqueIdentifier())) {
                return sensor;
            }
        }
        return null;
    }

    /** The paths of what the link holds besides rooms, as in "/rules/4". */
    static List<String> resourcesOf(ResourceLink link) {
        List<String> paths = new ArrayList<>();
        if (link != null) {
            // Entries of other types, such as groups, are skipped, so removing a link leaves the
            // rooms it names on the bridge.
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(DomainType.SENSOR)) {
                    paths.add("/sensors/" + linked.getIdentifier());
                } else if (linked.isOfType(DomainType.RULE)) {
                    paths.add("/rules/" + linked.getIdentifier());
                }
            }
        }
        return paths;
    }

    /** The link's sensor of this kind's identifier; null when it holds none. */
    static String sensorOf(ResourceLink link) {
        // A null link gives null, so a findLink result that found nothing can be passed straight
        // in.
        if (link != null) {
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(DomainType.SENSOR)) {
                    return linked.getIdentifier();
                }
            }
        }
        return null;
    }

    /**
     * A null link sends nothing and returns an empty list.
     */
    List<HueError> remove(ResourceLink link) {
        if (link == null) {
            return Collections.emptyList();
        }
        // The link is deleted first, then each sensor and rule it holds, in the link's order. Once
        // a call fails, no more calls are sent, and the errors of the last call made are returned.
        RoutineSettingsStore.Result result = store.send(bridge, "DELETE", "/resourcelinks/" + link.getIdentifier(), null);
        for (String path : resourcesOf(link)) {
            if (result.isSuccess()) {
                result = store.send(bridge, "DELETE", path, null);
            }
        }
        return result.getErrors();
    }

    /**
     * POSTs to a collection path such as "/rules"; the result carries the new resource's id.
     */
    RoutineSettingsStore.Result create(String path, ObjectNode body) {
        return store.send(bridge, "POST", path, body);
    }

    /**
     * Builds a CLIP sensor whose initial state type follows the value passed in. A Boolean becomes
     * a boolean state; anything else is cast to Integer and throws if it is not one. For example,
     * ("status", 0) gives "state":{"status":0}.
     */
    static ObjectNode sensor(String name, String type, String modelId, String uniqueId, String stateField, Object initial) {
        ObjectNode sensor = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", name).put("type", type).put("modelid", modelId)
                .put("manufacturername", "Philips").put("swversion", "1.0").put("uniqueid", uniqueId).put("recycle", true);
        ObjectNode state = sensor.putObject("state");
        if (initial instanceof Boolean) {
            state.put(stateField, (Boolean) initial);
        } else {
            state.put(stateField, (Integer) initial);
        }
        sensor.putObject("config").put("on", true).put("reachable", true);
        return sensor;
    }

    /** A rule that fires when the sensor's attribute changes to the value. */
    static ObjectNode ruleOnChange(String name, String sensorId, String attribute, Object value) {
        // The "eq" condition compares against the value as a string, for example "true" or "1".
        // The "dx" condition makes the rule fire when the attribute changes, not for as long as it
        // keeps that value.
        ObjectNode rule = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", name).put("status", "enabled")
                .put("recycle", true);
        ArrayNode conditions = rule.putArray("conditions");
        conditions.addObject().put("address", "/sensors/" + sensorId + "/state/" + attribute).put("operator", "eq")
                .put("value", String.valueOf(value));
        conditions.addObject().put("address", "/sensors/" + sensorId + "/state/" + attribute).put("operator", "dx");
        // The actions array starts empty; addAction fills it, and callers check its size before
        // creating the rule.
        rule.putArray("actions");
        return rule;
    }

    static void addAction(ObjectNode rule, String address, ObjectNode body) {
        // The rule must have an "actions" array, as ruleOnChange builds; otherwise the cast fails
        // on null. Every action is a PUT.
        ObjectNode action = ((ArrayNode) rule.get("actions")).addObject().put("address", address).put("method", "PUT");
        action.set("body", body);
    }

    /**
     * The paths are written into "links" in the order given.
     */
    static ObjectNode link(String name, String description, int classId, List<String> links) {
        ObjectNode link = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", name)
                .put("description", description).put("type", "Link").put("classid", classId).put("recycle", false);
        ArrayNode paths = link.putArray("links");
        for (String path : links) {
            paths.add(path);
        }
        return link;
    }
}
