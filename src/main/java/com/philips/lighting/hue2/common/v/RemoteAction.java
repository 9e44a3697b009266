package com.philips.lighting.hue2.common.v;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a home-screen widget does on a tap: recall a scene in a room or zone of a bridge, and turn
 * that room or zone off on the next tap.
 */
public class RemoteAction {
    private final long id;
    private final String name;
    private final String bridgeIdentifier;
    private final int groupId;
    private final String sceneId;

    public RemoteAction(long id, String name, String bridgeIdentifier, int groupId, String sceneId) {
        this.id = id;
        this.name = name;
        this.bridgeIdentifier = bridgeIdentifier;
        this.groupId = groupId;
        this.sceneId = sceneId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBridgeIdentifier() {
        return bridgeIdentifier;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("bridge", bridgeIdentifier)
                .put("group", groupId).put("scene", sceneId);
    }

    public static RemoteAction fromJson(JSONObject json) throws JSONException {
        return new RemoteAction(json.getLong("id"), json.getString("name"), json.getString("bridge"),
                json.getInt("group"), json.getString("scene"));
    }
}
