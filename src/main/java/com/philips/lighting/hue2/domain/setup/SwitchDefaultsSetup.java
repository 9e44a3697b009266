/*
 * Replaces a switch's rules on the bridge with default ones aimed at one group. Each rule read for
 * the sensor is deleted, and so is its old resource link. Then one rule is made per button event,
 * plus two hold rules for a dimmer, and a new resource link lists the sensor and each rule that
 * was made. Every bridge call adds its failures to one shared list, which is returned. Later steps
 * still run when earlier ones failed.
 */
package com.philips.lighting.hue2.domain.setup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment.DefaultsType;
import com.philips.lighting.hue2.utils.SwitchDefaults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets a switch's buttons up with their defaults for a group: its earlier rules and set-up link
 * go, a rule per button is made (with the dimming while held of a dimmer switch's middle
 * buttons), and a resource link keeps the switch and its rules together.
 */
public class SwitchDefaultsSetup {
    private final SwitchDefaults defaults = new SwitchDefaults();

    /** The errors of the bridge; none when all was made. Waits for the bridge: off the main thread. */
    public List<HueError> setUp(Bridge bridge, String sensorId, String sensorName, AccessoryType accessoryType,
            DefaultsType type, String groupId) {
        List<HueError> errors = new ArrayList<>();
        for (Rule rule : SwitchRules.rulesOf(bridge, sensorId)) {
            // Deleting comes before anything is created. A failed delete is recorded in errors but
            // does not stop the setup.
            SwitchRules.send(bridge, "DELETE", "/rules/" + rule.getIdentifier(), null, errors);
        }
        ResourceLink oldLink = SwitchRules.linkOf(bridge, sensorId);
        if (oldLink != null) {
            SwitchRules.send(bridge, "DELETE", "/resourcelinks/" + oldLink.getIdentifier(), null, errors);
        }
        // The link list starts with the sensor path. It gains a rule path only when addRule gets
        // an id back, so the link names just the rules that were made.
        ArrayNode links = JsonNodeFactory.instance.arrayNode().add("/sensors/" + sensorId);
        int[] events = SwitchRules.buttonEvents(accessoryType);
        ObjectNode[] actions = defaults.buttonActions(type);
        // Events and actions are paired by index, and the loop runs over the events, so actions
        // needs at least as many entries as there are events. Names count from 1: a sensor "Hall"
        // with four events gets rules "Hall 1" to "Hall 4".
        for (int button = 0; button < events.length; button++) {
            addRule(bridge, sensorName + " " + (button + 1), sensorId, events[button], groupId, actions[button], links, errors);
        }
        if (accessoryType == AccessoryType.Dimmer) {
            // For a dimmer, the two hold events get extra rules on top of the press rules. Their
            // actions come from SwitchDefaults.dim with 56 and -56.
            addRule(bridge, sensorName + " 2 held", sensorId, SwitchDefaults.DIMMER_HOLD_EVENTS[0], groupId, SwitchDefaults.dim(56), links, errors);
            addRule(bridge, sensorName + " 3 held", sensorId, SwitchDefaults.DIMMER_HOLD_EVENTS[1], groupId, SwitchDefaults.dim(-56), links, errors);
        }
        ObjectNode link = JsonNodeFactory.instance.objectNode().put("name", sensorName).put("description", "Switch setup")
                .put("type", "Link").put("classid", SwitchRules.SWITCH_LINK_CLASS).put("recycle", false);
        link.set("links", links);
        // The link is created last, once the list holds every rule id that came back.
        SwitchRules.create(bridge, "resourcelinks", link, errors);
        return errors;
    }

    private static void addRule(Bridge bridge, String name, String sensorId, int event, String groupId, ObjectNode action,
            ArrayNode links, List<HueError> errors) {
        String ruleId = SwitchRules.create(bridge, "rules", SwitchRules.rule(name, sensorId, event,
                Collections.singletonList(groupId), Collections.singletonList(action)), errors);
        // A rule that returns no id is left out of the link.
        if (ruleId != null) {
            links.add("/rules/" + ruleId);
        }
    }
}
