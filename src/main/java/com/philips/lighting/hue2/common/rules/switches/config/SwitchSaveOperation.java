/*
 * Applies a switch's settings to the bridge in a fixed order: a rename if needed, one pass per
 * button event of the accessory type, the dimmer's hold events, then the set-up link. Each request
 * goes through SwitchRules.send, which blocks until the bridge answers or times out. Errors from
 * every step go into one list, and a failed step does not stop the later ones. Existing rules are
 * looked up from the bridge state each time they are needed.
 */
package com.philips.lighting.hue2.common.rules.switches.config;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue2.base.controls.SwitchControl;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.SensorSettings;
import com.philips.lighting.hue2.utils.SwitchDefaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a switch's settings to its rules: its name; for each scene button a rule with an action
 * per room (made, changed or, for a button without scenes, deleted); a dimmer switch's other
 * buttons set the chosen rooms as before; the set-up link holds the switch, its rules and rooms.
 * Waits for the bridge: off the main thread.
 */
public class SwitchSaveOperation {
    /** Told on the main thread of the end: whether changes are still to be made (it failed), with the errors. */
    public interface Callback {
        void onComplete(boolean modificationsPending, List<HueError> errors);
    }

    private final SensorSettings settings;

    public SwitchSaveOperation(SensorSettings settings) {
        this.settings = settings;
    }

    /**
     * With no bridge or no sensor, nothing is sent and the empty list is returned. A caller that
     * checks only for errors, as SwitchConfigPresenter does, then sees success.
     */
    public List<HueError> execute() {
        List<HueError> errors = new ArrayList<>();
        Bridge bridge = settings.getBridge();
        if (bridge == null || settings.getSensor() == null) {
            return errors;
        }
        String sensorId = settings.getSensor().getIdentifier();
        // Requires a non-null name. The sensor is renamed only when its name differs.
        if (!settings.getName().equals(settings.getSensor().getName())) {
            SwitchRules.send(bridge, "PUT", "/sensors/" + sensorId,
                    JsonNodeFactory.instance.objectNode().put("name", settings.getName()), errors);
        }
        AccessoryType type = settings.getAccessoryType();
        int[] events = SwitchRules.buttonEvents(type);
        // Room ids become strings so they can build group addresses and be compared with the
        // groupOf results in sameGroups.
        List<String> roomIds = new ArrayList<>();
        for (Integer roomId : settings.getRoomSelection()) {
            roomIds.add(String.valueOf(roomId));
        }
        // ButtonId.values() and DEFAULT_DIMMER_ACTIONS are indexed by button position.
        // buttonEvents returns at most four events, matching the four ButtonIds.
        for (int index = 0; index < events.length; index++) {
            ButtonId button = ButtonId.values()[index];
            Rule rule = ruleFor(bridge, sensorId, events[index]);
            if (settings.getSceneButtons().contains(button)) {
                saveSceneButton(bridge, sensorId, button, events[index], rule, errors);
            } else {
                saveOtherButton(bridge, sensorId, events[index], rule, roomIds, SwitchDefaults.DEFAULT_DIMMER_ACTIONS[index], errors);
            }
        }
        // Only a dimmer gets hold rules: dim(56) for the first hold event and dim(-56) for every
        // other.
        if (type == AccessoryType.Dimmer) {
            for (int hold = 0; hold < SwitchDefaults.DIMMER_HOLD_EVENTS.length; hold++) {
                int event = SwitchDefaults.DIMMER_HOLD_EVENTS[hold];
                saveOtherButton(bridge, sensorId, event, ruleFor(bridge, sensorId, event), roomIds,
                        SwitchDefaults.dim(hold == 0 ? 56 : -56), errors);
            }
        }
        saveLink(bridge, sensorId, roomIds, errors);
        return errors;
    }

    private void saveSceneButton(Bridge bridge, String sensorId, ButtonId button, int event, Rule rule, List<HueError> errors) {
        List<String> groupIds = new ArrayList<>();
        List<ObjectNode> bodies = new ArrayList<>();
        for (SwitchControl control : settings.getControls(button)) {
            // groupIds and bodies are filled in step, because SwitchRules.actions pairs them by
            // index.
            groupIds.add(String.valueOf(control.group.getIdentifier()));
            bodies.add(bodyOf(control.scene));
        }
        // A button with no scene controls has its rule deleted. An existing rule has only its
        // actions replaced, keeping its name and conditions. A new rule is named after the switch
        // and the button's position: "Hall 1" for the first button.
        if (groupIds.isEmpty()) {
            if (rule != null) {
                SwitchRules.send(bridge, "DELETE", "/rules/" + rule.getIdentifier(), null, errors);
            }
        } else if (rule != null) {
            ObjectNode change = JsonNodeFactory.instance.objectNode();
            change.set("actions", SwitchRules.actions(groupIds, bodies));
            SwitchRules.send(bridge, "PUT", "/rules/" + rule.getIdentifier(), change, errors);
        } else {
            SwitchRules.create(bridge, "rules", SwitchRules.rule(settings.getName() + " " + (button.getIndex() + 1), sensorId,
                    event, groupIds, bodies), errors);
        }
    }

    /** A button that is no scene button sets the chosen rooms as it did (or as by default). */
    private void saveOtherButton(Bridge bridge, String sensorId, int event, Rule rule, List<String> roomIds,
            ObjectNode defaultBody, List<HueError> errors) {
        // With no rooms chosen, the button is left alone and its existing rule is not deleted.
        if (roomIds.isEmpty()) {
            return;
        }
        ObjectNode body = defaultBody;
        // The first action body of the existing rule is reused for every room. The default is used
        // only when there is no such rule or it has no usable body.
        if (rule != null && !rule.getActions().isEmpty() && rule.getActions().get(0).getBody() instanceof ObjectNode) {
            body = (ObjectNode) rule.getActions().get(0).getBody();
        }
        if (body == null) {
            return;
        }
        List<ObjectNode> bodies = new ArrayList<>();
        for (int i = 0; i < roomIds.size(); i++) {
            // Each action gets its own copy, so the nodes set into the actions do not share one
            // body.
            bodies.add(body.deepCopy());
        }
        if (rule != null) {
            // Only the group list is compared, in order, so reordered rooms trigger a rewrite,
            // while a changed body alone does not.
            if (sameGroups(rule, roomIds)) {
                return;
            }
            ObjectNode change = JsonNodeFactory.instance.objectNode();
            change.set("actions", SwitchRules.actions(roomIds, bodies));
            SwitchRules.send(bridge, "PUT", "/rules/" + rule.getIdentifier(), change, errors);
        } else if (defaultBody != null) {
            SwitchRules.create(bridge, "rules", SwitchRules.rule(settings.getName() + " " + event, sensorId, event, roomIds, bodies),
                    errors);
        }
    }

    /**
     * groupOf gives null for an action that is not a group action, so a rule with such an action
     * never matches the room list.
     */
    private static boolean sameGroups(Rule rule, List<String> roomIds) {
        List<String> groups = new ArrayList<>();
        for (ClipAction action : rule.getActions()) {
            groups.add(SwitchRules.groupOf(action.getAddress()));
        }
        return groups.equals(roomIds);
    }

    private void saveLink(Bridge bridge, String sensorId, List<String> roomIds, List<HueError> errors) {
        // Links are listed as the sensor, then every rule now found for the sensor (any button
        // event), then the chosen rooms.
        ArrayNode links = JsonNodeFactory.instance.arrayNode().add("/sensors/" + sensorId);
        for (Rule rule : SwitchRules.rulesOf(bridge, sensorId)) {
            links.add("/rules/" + rule.getIdentifier());
        }
        for (String roomId : roomIds) {
            links.add("/groups/" + roomId);
        }
        ResourceLink link = SwitchRules.linkOf(bridge, sensorId);
        // An existing link has its name and whole link list replaced. Otherwise a new link of
        // class 10010 is created with recycle set to false.
        if (link != null) {
            ObjectNode change = JsonNodeFactory.instance.objectNode().put("name", settings.getName());
            change.set("links", links);
            SwitchRules.send(bridge, "PUT", "/resourcelinks/" + link.getIdentifier(), change, errors);
        } else {
            ObjectNode created = JsonNodeFactory.instance.objectNode().put("name", settings.getName())
                    .put("description", "Switch setup").put("type", "Link").put("classid", SwitchRules.SWITCH_LINK_CLASS)
                    .put("recycle", false);
            created.set("links", links);
            SwitchRules.create(bridge, "resourcelinks", created, errors);
        }
    }

    /**
     * Returns the first rule of the sensor whose buttonevent condition equals the event, or null
     * if there is none. The != null check comes before == unboxes ruleEvent.
     */
    private static Rule ruleFor(Bridge bridge, String sensorId, int event) {
        for (Rule rule : SwitchRules.rulesOf(bridge, sensorId)) {
            Integer ruleEvent = SwitchRules.buttonEventOf(rule, sensorId);
            if (ruleEvent != null && ruleEvent == event) {
                return rule;
            }
        }
        return null;
    }

    /** The body of a group action that sets the scene. */
    public static ObjectNode bodyOf(Scene scene) {
        // The first match decides the body: a bridge scene id, then last state ({"on":true}), then
        // a recipe's light state (Relax gives {"on":true,"bri":144,"ct":447}), then lights off or
        // an empty body.
        if (scene.getIdentifier() != null) {
            return JsonNodeFactory.instance.objectNode().put("scene", scene.getIdentifier());
        }
        SceneDefaultType type = SceneDefaultType.fromValue(scene.getDefaultType());
        if (type == SceneDefaultType.SceneDefaultTypeLastState) {
            return JsonNodeFactory.instance.objectNode().put("on", true);
        }
        JsonNode state = type.getLightState();
        if (state != null) {
            return ((ObjectNode) state).deepCopy();
        }
        // Only lights off turns the room off; doing nothing (or no type) leaves its lights as they are.
        return type == SceneDefaultType.SceneDefaultTypeLightsOff ? JsonNodeFactory.instance.objectNode().put("on", false)
                : JsonNodeFactory.instance.objectNode();
    }
}
