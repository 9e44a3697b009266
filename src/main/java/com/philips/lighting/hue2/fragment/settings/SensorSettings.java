/*
 * Holds a switch's editable settings, first read from its rules on the bridge and then changed by
 * its screen. create builds the object, and only when both a switch and a bridge are given does
 * read walk the switch's rules. Actions of scene-button rules become SwitchControls (button, room,
 * scene), and their rooms join the selection. Other known buttons and dimmer hold events only add
 * rooms, while unknown events and actions not on a group mark the rules as unknown. roomSelection
 * and controls are the shared state that setRooms, setScene and resetButton change, and
 * getControls(button) returns controls in roomSelection's order.
 */
package com.philips.lighting.hue2.fragment.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue2.base.controls.SwitchControl;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.utils.SwitchDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A switch's settings as its screen edits them: its name, the rooms it works in and, for each of
 * its scene buttons (a tap's four buttons, a dimmer switch's on button), the scene a press sets in
 * each room. Read from the switch's rules: a rule per button, an action per room ("scene" for a
 * stored scene, a light state for a default one); the dimming rules are no scenes.
 */
public class SensorSettings {
    private final Switch sensor;
    private final Bridge bridge;
    private final RoomRepository rooms;
    /**
     * Decides which button events read matches, which buttons set scenes, and which default scene
     * a new room gets.
     */
    private final AccessoryType accessoryType;
    private String name;
    /**
     * Room ids in the order they were first seen or chosen; addRoom keeps repeats out, but
     * setRooms adds whatever resolveRooms returns.
     */
    private final List<Integer> roomSelection = new ArrayList<>();
    /**
     * At most one control per button and room as far as setScene and setRooms go, since both look
     * up the existing one first.
     */
    private final List<SwitchControl> controls = new ArrayList<>();
    /**
     * Only read sets this, and nothing in this class clears it again.
     */
    private boolean unknownRules;

    /**
     * A null switch gives the Unknown type and an empty name, so the object can still be built
     * before a switch is known.
     */
    SensorSettings(Switch sensor, Bridge bridge, RoomRepository rooms) {
        this.sensor = sensor;
        this.bridge = bridge;
        this.rooms = rooms;
        accessoryType = sensor == null ? AccessoryType.Unknown : SensorKt.getAccessoryType(sensor);
        name = sensor == null ? "" : sensor.getName();
    }

    /** The switch's settings as its rules on the bridge have them. */
    public static SensorSettings create(Switch sensor, Bridge bridge, RoomRepository rooms) {
        SensorSettings settings = new SensorSettings(sensor, bridge, rooms);
        // Without both a switch and a bridge, the selection and controls start empty.
        if (sensor != null && bridge != null) {
            settings.read();
        }
        return settings;
    }

    private void read() {
        // Position i in events is paired with ButtonId.values()[i], so the order of buttonEvents
        // must follow the order of ButtonId.
        int[] events = SwitchRules.buttonEvents(accessoryType);
        List<ButtonId> sceneButtons = getSceneButtons();
        for (Rule rule : SwitchRules.rulesOf(bridge, sensor.getIdentifier())) {
            Integer event = SwitchRules.buttonEventOf(rule, sensor.getIdentifier());
            int index = indexOf(events, event);
            // This branch takes rules that set no scene here: either the event is not a button of
            // this type, or it is a button outside getSceneButtons, such as a dimmer's dimming
            // buttons.
            if (index < 0 || !sceneButtons.contains(ButtonId.values()[index])) {
                // A dimmer hold event is not in events but is still known, so only events that are
                // neither a button nor a hold mark the rules as unknown.
                if (index < 0 && !isHoldEvent(event)) {
                    unknownRules = true;
                }
                // Rules of known non-scene buttons and dimmer holds still add their rooms, so a
                // room used only for dimming stays selected.
                if (index >= 0 || isHoldEvent(event)) {
                    addRooms(rule);
                }
                continue;
            }
            ButtonId button = ButtonId.values()[index];
            for (ClipAction action : rule.getActions()) {
                String groupId = SwitchRules.groupOf(action.getAddress());
                // An action whose address is not on a group cannot be shown as a room scene, so
                // the rules count as unknown.
                if (groupId == null) {
                    unknownRules = true;
                    continue;
                }
                Room room = rooms.getRoom(Integer.parseInt(groupId), bridge);
                Scene scene = sceneOf(action.getBody(), Integer.parseInt(groupId));
                // Rooms no longer in the repository, and bodies that match no scene (such as
                // dimming steps), are skipped without marking the rules unknown.
                if (room == null || scene == null) {
                    continue;
                }
                addRoom(room.getIdentifier());
                // Controls are kept in rule order; getControls(button) puts them back into room
                // order.
                controls.add(new SwitchControl(button, room, scene));
            }
        }
    }

    /**
     * Adds each existing room that a rule's actions address, without reading their bodies.
     */
    private void addRooms(Rule rule) {
        for (ClipAction action : rule.getActions()) {
            String groupId = SwitchRules.groupOf(action.getAddress());
            if (groupId != null && rooms.getRoom(Integer.parseInt(groupId), bridge) != null) {
                addRoom(Integer.parseInt(groupId));
            }
        }
    }

    /**
     * Keeps the first-seen order and ignores an id already present.
     */
    private void addRoom(int roomId) {
        if (!roomSelection.contains(roomId)) {
            roomSelection.add(roomId);
        }
    }

    /**
     * Only dimmer switches have hold events; a null event is never one.
     */
    private boolean isHoldEvent(Integer event) {
        if (event == null || accessoryType != AccessoryType.Dimmer) {
            return false;
        }
        for (int hold : SwitchDefaults.DIMMER_HOLD_EVENTS) {
            if (hold == event) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position of event in events, or -1 when the event is absent or null; the null
     * check sits in the loop condition so unboxing never meets null.
     */
    private static int indexOf(int[] events, Integer event) {
        for (int i = 0; event != null && i < events.length; i++) {
            if (events[i] == event) {
                return i;
            }
        }
        return -1;
    }

    /** The scene an action's body sets: a stored one, or the default it matches; null for none (dimming). */
    private Scene sceneOf(JsonNode body, int groupId) {
        if (body == null) {
            return null;
        }
        // A stored scene is looked up by id in the bridge state; if none matches, a scene with the
        // id as both id and name stands in, so the button keeps its control.
        if (body.has("scene")) {
            String sceneId = body.get("scene").asText();
            for (com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene stored : bridge.getBridgeState().getScenes()) {
                if (stored.getIdentifier().equals(sceneId)) {
                    return Scene.fromBridge(stored);
                }
            }
            return new Scene(sceneId, sceneId, groupId, SceneDefaultType.SceneDefaultTypeNone);
        }
        // Checked before the bri/ct match, so any body with "on": false reads as lights off
        // whatever else it carries.
        if (body.has("on") && !body.get("on").asBoolean()) {
            return defaultScene(SceneDefaultType.SceneDefaultTypeLightsOff, groupId);
        }
        // Both bri and ct must equal a default type's light state, and the first such type in enum
        // order wins; types without a light state are skipped, and a missing key in a state reads
        // as 0.
        if (body.has("bri") && body.has("ct")) {
            for (SceneDefaultType type : SceneDefaultType.values()) {
                JsonNode state = type.getLightState();
                if (state != null && state.path("bri").asInt() == body.get("bri").asInt()
                        && state.path("ct").asInt() == body.get("ct").asInt()) {
                    return defaultScene(type, groupId);
                }
            }
        }
        // For example, {"on": true} or {"on": true, "transitiontime": 4} reads as last state,
        // while a body with bri_inc or three or more keys falls through to null.
        if (body.has("on") && body.size() <= 2 && !body.has("bri_inc")) {
            return defaultScene(SceneDefaultType.SceneDefaultTypeLastState, groupId);
        }
        return null;
    }

    /**
     * A default scene has a null id; its name is the type's recipe, except for the fixed names of
     * off and last state.
     */
    private static Scene defaultScene(SceneDefaultType type, int groupId) {
        String name = type.getRecipe();
        if (type == SceneDefaultType.SceneDefaultTypeLightsOff) {
            name = "Off";
        } else if (type == SceneDefaultType.SceneDefaultTypeLastState) {
            name = "Last state";
        }
        return new Scene(null, name, groupId, type);
    }

    public Switch getSensor() {
        return sensor;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AccessoryType getAccessoryType() {
        return accessoryType;
    }

    /** The buttons that set scenes: a tap's four, a dimmer switch's on button. */
    public List<ButtonId> getSceneButtons() {
        // Every other type, including Tap and Unknown, gets all ButtonId values.
        if (accessoryType == AccessoryType.Dimmer || accessoryType == AccessoryType.SmartButton) {
            return Collections.singletonList(ButtonId.BUTTON_ONE);
        }
        return Arrays.asList(ButtonId.values());
    }

    /** The chosen rooms, in order (0: the whole home). */
    public List<Integer> getRoomSelection() {
        // A copy, so callers cannot change the selection behind addRoom's back.
        return new ArrayList<>(roomSelection);
    }

    /**
     * The rooms of these identifiers that exist; with showPotential, the whole home when none is
     * chosen yet (what the room selection starts with).
     */
    public List<Room> resolveRooms(List<Integer> roomIds, boolean showPotential) {
        // Ids with no room in the repository are dropped; the order follows roomIds.
        List<Room> resolved = new ArrayList<>();
        for (Integer roomId : roomIds) {
            Room room = rooms.getRoom(roomId, bridge);
            if (room != null) {
                resolved.add(room);
            }
        }
        // Room 0 is only added when nothing resolved, showPotential is set and there is a bridge.
        if (resolved.isEmpty() && showPotential && bridge != null) {
            Room home = rooms.getRoom(0, bridge);
            if (home != null) {
                resolved.add(home);
            }
        }
        return resolved;
    }

    /** The rooms chosen now; each new room gets the button's default scene, a room gone loses its scenes. */
    public void setRooms(List<Integer> roomIds) {
        // The controls are rebuilt from scratch: each resolved room gets one control per scene
        // button, the existing one if any or else the button's default. For example, a tap with
        // rooms [1] then set to [1, 2] keeps room 1's four controls and gains four defaults for
        // room 2. An empty list leaves no rooms and no controls, and a button cleared by
        // resetButton gets its default again.
        roomSelection.clear();
        List<SwitchControl> kept = new ArrayList<>();
        for (Room room : resolveRooms(roomIds, false)) {
            roomSelection.add(room.getIdentifier());
            for (ButtonId button : getSceneButtons()) {
                SwitchControl control = getControl(button, room.getIdentifier());
                kept.add(control != null ? control : new SwitchControl(button, room,
                        defaultScene(defaultType(button), room.getIdentifier())));
            }
        }
        // Cleared only after kept is built, because getControl reads controls inside the loop.
        controls.clear();
        controls.addAll(kept);
    }

    private SceneDefaultType defaultType(ButtonId button) {
        // Switches other than a tap have one scene button and start it on Bright.
        if (accessoryType != AccessoryType.Tap) {
            return SceneDefaultType.SceneDefaultTypeBright;
        }
        switch (button) {
            case BUTTON_ONE:
                return SceneDefaultType.SceneDefaultTypeLightsOff;
            case BUTTON_TWO:
                return SceneDefaultType.SceneDefaultTypeConcentrate;
            case BUTTON_THREE:
                return SceneDefaultType.SceneDefaultTypeRelax;
            // Covers BUTTON_FOUR and any button beyond the first three.
            default:
                return SceneDefaultType.SceneDefaultTypeNightlight;
        }
    }

    /** The button's scene in the room from now on. */
    public void setScene(ButtonId button, int roomId, Scene scene) {
        // A room the repository does not know is ignored, and nothing changes.
        Room room = rooms.getRoom(roomId, bridge);
        if (room == null) {
            return;
        }
        SwitchControl old = getControl(button, roomId);
        SwitchControl control = new SwitchControl(button, room, scene);
        if (old != null) {
            // Replaces the old control in place, so its position is kept; a new room goes to the
            // end of the selection.
            controls.set(controls.indexOf(old), control);
        } else {
            addRoom(roomId);
            controls.add(control);
        }
    }

    public SwitchControl getControl(ButtonId button, int roomId) {
        for (SwitchControl control : controls) {
            // Buttons are compared as enum constants, rooms by their integer id.
            if (control.button == button && control.group.getIdentifier() == roomId) {
                return control;
            }
        }
        return null;
    }

    public List<SwitchControl> getControls() {
        return new ArrayList<>(controls);
    }

    /** The button's scenes, in the order of the rooms. */
    public List<SwitchControl> getControls(ButtonId button) {
        // Takes at most one control per selected room, the first that matches; controls for rooms
        // outside the selection are not returned.
        List<SwitchControl> result = new ArrayList<>();
        for (Integer roomId : roomSelection) {
            SwitchControl control = getControl(button, roomId);
            if (control != null) {
                result.add(control);
            }
        }
        return result;
    }

    public boolean isButtonEmpty(ButtonId button) {
        return getControls(button).isEmpty();
    }

    /** The button does nothing from now on. */
    public void resetButton(ButtonId button) {
        // Removes every control of the button in all rooms, while the rooms stay selected, so
        // isButtonEmpty then answers true.
        List<SwitchControl> kept = new ArrayList<>();
        for (SwitchControl control : controls) {
            if (control.button != button) {
                kept.add(control);
            }
        }
        controls.clear();
        controls.addAll(kept);
    }

    /** Whether the switch has rules this screen does not know (made by another app): they go before a save. */
    public boolean needsCleanup() {
        return unknownRules;
    }
}
