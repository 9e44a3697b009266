/*
 * Writes a motion sensor's setup to the bridge as a series of REST calls: first the sensor's name,
 * then its config, then the light-level sensor's dark threshold when there is one. After that it
 * creates each rule from the factory and, last, a resource link that lists the sensor paths, the
 * created rules and the rooms' groups. The calls are not checked against each other, so a failed
 * call does not stop the later ones. Every call gets the same error list, and that list is what
 * the caller receives.
 */
package com.philips.lighting.hue2.bridge.routine;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.common.rule.sensor.presence.PresenceConfigurationVerifier;
import com.philips.lighting.hue2.common.rule.sensor.presence.RoomSetting;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a motion sensor's behaviour to the bridge, its earlier behaviour being gone: the sensor's
 * name, sensitivity and daylight threshold, its rules and the resource link that keeps them with
 * the sensor and its rooms. Waits for the bridge: off the main thread.
 */
public class RoutineUpdater {

    public List<HueError> update(Bridge bridge, PresenceSensorCommand command, PresenceRuleFactory ruleFactory, MotionSensor sensor) {
        List<HueError> errors = new ArrayList<>();
        // Every sensor call uses this REST path, for example "/sensors/12" for identifier "12".
        // The same path becomes the first entry of the link.
        String sensorPath = "/sensors/" + sensor.getIdentifier();
        SwitchRules.send(bridge, "PUT", sensorPath, JsonNodeFactory.instance.objectNode().put("name", command.getName()), errors);
        // The command's sensitivity is converted against this sensor's own maximum, so the value
        // sent falls within the range this sensor model takes.
        Integer maximum = sensor.getConfiguration().getMaximumSensitivity();
        // The config also sets "on" to true, so the sensor is switched on whatever state it was in
        // before.
        SwitchRules.send(bridge, "PUT", sensorPath + "/config", JsonNodeFactory.instance.objectNode().put("on", true)
                .put("sensitivity", command.getMotionSensitivity().toSensorValue(maximum)), errors);
        // The link's entries end up in this order: motion sensor, light-level sensor, created
        // rules, room groups.
        ArrayNode links = JsonNodeFactory.instance.arrayNode().add(sensorPath);
        // A sensor without a light-level companion gets no "tholddark" update, and its link names
        // only the motion sensor among sensors.
        if (sensor.getLightLevelSensor() != null) {
            String lightLevelPath = "/sensors/" + sensor.getLightLevelSensor().getIdentifier();
            SwitchRules.send(bridge, "PUT", lightLevelPath + "/config",
                    JsonNodeFactory.instance.objectNode().put("tholddark", command.getLightSensitivity()), errors);
            links.add(lightLevelPath);
        }
        // Each rule is created on its own; its id is needed before the link can name it.
        for (ObjectNode rule : ruleFactory.createRules(command, sensor)) {
            String ruleId = SwitchRules.create(bridge, "rules", rule, errors);
            // A null id means no id came back for that rule, so the link never names a rule that
            // has no path.
            if (ruleId != null) {
                links.add("/rules/" + ruleId);
            }
        }
        // Each room setting adds its group, which ties the link to the rooms the rules act on.
        for (RoomSetting room : command.getRoomSettings()) {
            links.add("/groups/" + room.group.getIdentifier());
        }
        ObjectNode link = JsonNodeFactory.instance.objectNode().put("name", command.getName())
                .put("description", ruleFactory.describe(command)).put("type", "Link")
                .put("classid", PresenceConfigurationVerifier.MOTION_SENSOR_LINK_CLASS).put("recycle", false);
        link.set("links", links);
        // The link is created last because it has to list the ids of the rules created above. Its
        // returned id is not used; only its errors reach the list.
        SwitchRules.create(bridge, "resourcelinks", link, errors);
        return errors;
    }
}
