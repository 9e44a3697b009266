package com.philips.lighting.hue2.common.roomstate;

import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.domain.model.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * What an action sets in one room or zone: a scene stored on the bridge, or a default one (a
 * recipe, off, the last state); with the name it is shown by.
 */
public class RoomState implements Serializable {
    private final int groupId;
    private final String sceneId;
    private final int defaultType;
    private final String description;

    public RoomState() {
        this(-1, null, SceneDefaultType.SceneDefaultTypeNone.getValue(), "");
    }

    public RoomState(int groupId, String sceneId, int defaultType, String description) {
        this.groupId = groupId;
        this.sceneId = sceneId;
        this.defaultType = defaultType;
        this.description = description == null ? "" : description;
    }

    /** The room's state for a chosen scene. */
    public static RoomState of(int groupId, Scene scene) {
        return new RoomState(groupId, scene.getIdentifier(), scene.getDefaultType(), scene.getName());
    }

    public int getGroupId() {
        return groupId;
    }

    /** The stored scene; null for a default one. */
    public String getSceneId() {
        return sceneId;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public boolean isDefaultScene() {
        return sceneId == null;
    }

    public String getDescription() {
        return description;
    }

    /** The scene, as the scene selection shows it. */
    public Scene toScene() {
        return new Scene(sceneId, description, groupId, SceneDefaultType.fromValue(defaultType));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("group", groupId).put("type", defaultType).put("name", description);
        if (sceneId != null) {
            json.put("scene", sceneId);
        }
        return json;
    }

    public static RoomState fromJson(JSONObject json) throws JSONException {
        return new RoomState(json.getInt("group"), json.has("scene") ? json.getString("scene") : null,
                json.optInt("type", SceneDefaultType.SceneDefaultTypeNone.getValue()), json.optString("name"));
    }
}
