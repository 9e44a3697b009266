package com.philips.lighting.hue2.common.v;

import com.philips.lighting.hue2.common.remoteaction.IconType;
import com.philips.lighting.hue2.common.roomstate.RoomState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a home-screen widget does on a tap: recall a scene in a room or zone of a bridge, and turn
 * that room or zone off on the next tap. An action made in the app has its icon and the scene or
 * recipe it sets in each of its rooms instead (the tap sets each, the next turns each off).
 */
public class RemoteAction {
    private long id;
    private String name;
    private String bridgeIdentifier;
    private int groupId;
    private String sceneId;
    private IconType icon = IconType.Unknown;
    private Map<Integer, RoomState> roomStates = new LinkedHashMap<>();

    public RemoteAction(long id, String name, String bridgeIdentifier, int groupId, String sceneId) {
        this.id = id;
        this.name = name;
        this.bridgeIdentifier = bridgeIdentifier;
        this.groupId = groupId;
        this.sceneId = sceneId;
    }

    /** A new action, not stored yet (id -1). */
    public RemoteAction() {
        this(-1L, "", "", -1, "");
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBridgeIdentifier() {
        return bridgeIdentifier;
    }

    public void setBridgeIdentifier(String bridgeIdentifier) {
        this.bridgeIdentifier = bridgeIdentifier;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public IconType getIcon() {
        return icon;
    }

    public void setIcon(IconType icon) {
        this.icon = icon == null ? IconType.Unknown : icon;
    }

    /** The scene the action sets in each of its rooms, by room (0: the whole home). */
    public Map<Integer, RoomState> getRoomStates() {
        return new LinkedHashMap<>(roomStates);
    }

    public void setRoomStates(Map<Integer, RoomState> roomStates) {
        this.roomStates = new LinkedHashMap<>(roomStates);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("id", id).put("name", name).put("bridge", bridgeIdentifier)
                .put("group", groupId).put("scene", sceneId);
        if (icon != IconType.Unknown) {
            json.put("icon", icon.name());
        }
        if (!roomStates.isEmpty()) {
            JSONArray rooms = new JSONArray();
            for (RoomState state : roomStates.values()) {
                rooms.put(state.toJson());
            }
            json.put("rooms", rooms);
        }
        return json;
    }

    public static RemoteAction fromJson(JSONObject json) throws JSONException {
        RemoteAction action = new RemoteAction(json.getLong("id"), json.getString("name"), json.getString("bridge"),
                json.getInt("group"), json.getString("scene"));
        action.setIcon(IconType.fromName(json.optString("icon")));
        JSONArray rooms = json.optJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            RoomState state = RoomState.fromJson(rooms.getJSONObject(i));
            action.roomStates.put(state.getGroupId(), state);
        }
        return action;
    }
}
