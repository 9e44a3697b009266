package com.philips.lighting.hue2.common.repository;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomStore;
import com.philips.lighting.hue2.adk.core.rooms.RoomDetails;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's copy of each bridge's rooms and zones, and the rooms and zones of the connected bridge
 * as it creates, changes and deletes them. The store is opened on first use.
 */
public class RoomRepository {
    private static RoomRepository instance;

    private final AppState appState;
    private final RoomStore.RoomDatabaseFactory factory;
    private RoomStore store;

    public RoomRepository(AppState appState, RoomStore.RoomDatabaseFactory factory) {
        this.appState = appState;
        this.factory = factory;
        instance = this;
    }

    /** The app's repository, made when the app starts. */
    public static RoomRepository getInstance() {
        return instance;
    }

    private synchronized RoomStore store() {
        if (store == null) {
            store = factory.create();
        }
        return store;
    }

    /** Stores the bridge's groups in this order and remembers when the bridge was synchronised. */
    public void save(String bridgeId, List<HueGroup> groups, long time) {
        store().replace(bridgeId, groups);
        appState.getCache().put("rooms_synced_" + bridgeId, time);
    }

    /** The bridge's rooms that pass the filter, in the order the user gave them. */
    public List<Room> getRooms(Bridge bridge, RoomFilter filter) {
        List<Group> groups = new ArrayList<>(BridgeGroupsAndLightsKt.getRoomGroups(bridge, filter.getEmptyRoomFilter()));
        final List<String> order = getOrder(bridge);
        Collections.sort(groups, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        List<Room> rooms = new ArrayList<>();
        for (Group group : groups) {
            rooms.add(BridgeGroupsAndLightsKt.group2Room(bridge, group));
        }
        return rooms;
    }

    /** The room or zone with this id as the bridge holds it now (0: the whole home); null if none. */
    public Room getRoom(int roomId, Bridge bridge) {
        if (bridge == null) {
            return null;
        }
        return roomId == 0 ? GroupUtils.createHomeRoom(bridge) : BridgeGroupsAndLightsKt.getRoomOrZone(bridge, roomId);
    }

    /** Whether the bridge has a room that passes the filter. */
    public boolean hasRooms(Bridge bridge, EmptyRoomFilter filter) {
        return bridge != null && BridgeGroupsAndLightsKt.hasRoom(bridge, filter);
    }

    /** The bridge's rooms that pass the filter, by their ids. */
    public Map<Integer, Room> getRoomsById(Bridge bridge, EmptyRoomFilter filter) {
        Map<Integer, Room> rooms = new LinkedHashMap<>();
        for (Group group : BridgeGroupsAndLightsKt.getRoomGroups(bridge, filter)) {
            rooms.put(Integer.parseInt(group.getIdentifier()), BridgeGroupsAndLightsKt.group2Room(bridge, group));
        }
        return rooms;
    }

    /** The room or zone with this id as the bridge holds it now. */
    public RoomDetails getRoomDetails(int roomId, Bridge bridge) {
        return new RoomDetails(BridgeGroupsAndLightsKt.getRoomOrZone(bridge, roomId));
    }

    /** The connected bridge's groups of this type, in the order the user gave them. */
    public List<Group> getGroups(GroupType type) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        List<Group> groups = new ArrayList<Group>();
        if (bridge == null) {
            return groups;
        }
        for (Group group : bridge.getBridgeState().getGroups()) {
            if (group.getGroupType() == type) {
                groups.add(group);
            }
        }
        final List<String> order = getOrder(bridge);
        Collections.sort(groups, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        return groups;
    }

    private static int rank(List<String> order, Group group) {
        int index = order.indexOf(group.getIdentifier());
        return index < 0 ? order.size() + Integer.parseInt(group.getIdentifier()) : index;
    }

    /** The bridge's group ids in the order the user gave them (none given: empty). */
    @SuppressWarnings("unchecked")
    public List<String> getOrder(Bridge bridge) {
        Object order = appState.getCache().get("rooms_order_" + bridge.getIdentifier());
        return order instanceof List ? (List<String>) order : Collections.<String>emptyList();
    }

    /** Keeps the order of these groups (ids) for the connected bridge. */
    public void saveOrder(List<String> groupIds) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge != null) {
            appState.getCache().put("rooms_order_" + bridge.getIdentifier(), new ArrayList<String>(groupIds));
        }
    }

    /** The connected bridge's group with this id, or null. */
    public Group getGroup(int id) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        return bridge == null ? null : bridge.getBridgeState().getGroup(Integer.toString(id));
    }

    /** The room or zone with this id of the bridge (the connected one), as the app shows it; null if none. */
    public HueGroup findRoom(int id, Bridge bridge) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        return wrapper == null || wrapper.getBridge() != bridge ? null : wrapper.getGroup(id);
    }

    /** The connected bridge's lights. */
    public List<LightPoint> getLights() {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        return bridge == null ? Collections.<LightPoint>emptyList() : bridge.getBridgeState().getLightPoints();
    }

    /** Creates a room or zone on the connected bridge (POST /groups). */
    public void createGroup(GroupType type, String name, GroupClass groupClass, List<String> lightIds,
            BridgeResponseCallback callback) {
        ObjectNode body = groupJson(name, groupClass, lightIds);
        body.put("type", type == GroupType.ZONE ? "Zone" : "Room");
        send("POST", "/groups", body, callback);
    }

    /** Changes the name, class and lights of a room or zone (PUT /groups/&lt;id&gt;). */
    public void updateGroup(int id, String name, GroupClass groupClass, List<String> lightIds,
            BridgeResponseCallback callback) {
        send("PUT", "/groups/" + id, groupJson(name, groupClass, lightIds), callback);
    }

    /** Creates the room (an identifier below 0: a room not on the bridge yet) or changes it to its name, class and lights. */
    public void save(Room room, BridgeResponseCallback callback) {
        List<String> lightIds = new ArrayList<>();
        for (LightPoint light : room.getLights()) {
            lightIds.add(light.getIdentifier());
        }
        if (room.getIdentifier() < 0) {
            createGroup(room.getGroupType(), room.getName(), room.getGroupClass(), lightIds, callback);
        } else {
            updateGroup(room.getIdentifier(), room.getName(), room.getGroupClass(), lightIds, callback);
        }
    }

    /** Whether another room of the connected bridge (than the one with that id) has this name. */
    public boolean hasRoomNamed(String name, int exceptRoomId, EmptyRoomFilter filter) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return false;
        }
        for (Group group : BridgeGroupsAndLightsKt.getRoomGroups(bridge, filter)) {
            if (group.getName().equals(name) && !group.getIdentifier().equals(Integer.toString(exceptRoomId))) {
                return true;
            }
        }
        return false;
    }

    /** Deletes a room or zone (DELETE /groups/&lt;id&gt;). */
    public void deleteGroup(int id, BridgeResponseCallback callback) {
        send("DELETE", "/groups/" + id, null, callback);
    }

    /** Creates a scene of the group's lights all at this state (POST /scenes). */
    public void createScene(String groupId, String name, List<String> lightIds, ObjectNode lightState,
            BridgeResponseCallback callback) {
        ObjectNode body = JsonNodeFactory.instance.objectNode();
        body.put("name", name).put("type", "GroupScene").put("group", groupId);
        ObjectNode lightStates = body.putObject("lightstates");
        for (String lightId : lightIds) {
            lightStates.set(lightId, lightState.deepCopy());
        }
        send("POST", "/scenes", body, callback);
    }

    private static ObjectNode groupJson(String name, GroupClass groupClass, List<String> lightIds) {
        ObjectNode body = JsonNodeFactory.instance.objectNode();
        body.put("name", name);
        if (groupClass.getClassName() != null && !groupClass.getClassName().isEmpty()) {
            body.put("class", groupClass.getClassName());
        }
        ArrayNode lights = body.putArray("lights");
        for (String lightId : lightIds) {
            lights.add(lightId);
        }
        return body;
    }

    private static void send(String method, String path, ObjectNode body, BridgeResponseCallback callback) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getBridge();
        bridge.sendChange(method, path, body, BridgeConnectionType.LOCAL, callback);
    }
}
