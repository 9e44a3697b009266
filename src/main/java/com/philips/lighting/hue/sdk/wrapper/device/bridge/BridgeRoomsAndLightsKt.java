/*
 * Turns the bridge's state into room lists and light-identifier lists. getRooms picks room groups
 * through getRoomGroupsMap, which asks BridgeCacheHelper for rooms with or without empty ones. It
 * then converts each group with group2Room into a BridgeRoom that holds only the lights
 * LightsHelper reports as user-facing. getAllLightIdentifiers walks multi-source luminaires down
 * to their nested devices, and getAssignedLightsIdentifiers gathers the light ids of ROOM-type
 * groups without repeats. getUnAssignedLightsIdentifiers combines those two lists. The class has
 * no fields, so nothing is kept between calls.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import c.a.h;
import c.f.b.k;
import c.j_2;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.MultiSourceLuminaire;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.a.i.BridgeRoom;
import com.philips.lighting.hue2.adk.a.i.RoomSearchType;
import com.philips.lighting.hue2.adk.d.BridgeCacheHelper;
import com.philips.lighting.hue2.adk.d.LightsHelper;
import com.philips.lighting.hue2.common.i.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class BridgeRoomsAndLightsKt {
    /**
     * Chooses the source map by search type: INCLUDE_EMPTY_ROOMS returns every room
     * BridgeCacheHelper knows, and EXCLUDE_EMPTY_ROOMS returns only those it reports as non-empty.
     * Any other constant reaches the default branch and throws.
     */
    public static final Map<String, Group> getRoomGroupsMap(Bridge bridge, RoomSearchType roomSearchType) {
        k.b(bridge, "receiver$0");
        k.b(roomSearchType, "searchType");
        switch (roomSearchType) {
            case INCLUDE_EMPTY_ROOMS:
                Map<String, Group> allRooms = new BridgeCacheHelper().getAllRooms(bridge);
                k.a(allRooms, "BridgeCacheHelper().getAllRooms(this)");
                return allRooms;
            case EXCLUDE_EMPTY_ROOMS:
                Map<String, Group> allNonEmptyRooms = new BridgeCacheHelper().getAllNonEmptyRooms(bridge);
                k.a(allNonEmptyRooms, "BridgeCacheHelper().getAllNonEmptyRooms(this)");
                return allNonEmptyRooms;
            default:
                throw new j_2();
        }
    }

    /**
     * Produces one Room per group, in the iteration order of the map's values; an empty map gives
     * an empty list.
     */
    public static final List<Room> getRooms(Bridge bridge, RoomSearchType roomSearchType) {
        k.b(bridge, "receiver$0");
        k.b(roomSearchType, "searchType");
        Iterable<Group> values = getRoomGroupsMap(bridge, roomSearchType).values();
        Collection arrayList = new ArrayList(h.a((Iterable) values, 10));
        for (Group room : values) {
            arrayList.add(group2Room(bridge, room));
        }
        return (List) arrayList;
    }

    /**
     * Copies the group's identifier, name and class unchanged, but filters its light ids through
     * LightsHelper.getUserFacingLights, so lights in the group that the helper does not return are
     * absent from the room.
     */
    public static final Room group2Room(Bridge bridge, Group group) {
        k.b(bridge, "receiver$0");
        k.b(group, "group");
        Integer valueOf = Integer.valueOf(group.getIdentifier());
        String name = group.getName();
        List<String> lightIds = group.getLightIds();
        LightsHelper lightsHelper = new LightsHelper();
        List userFacingLights = lightsHelper.getUserFacingLights(lightIds, bridge);
        k.a(userFacingLights, "LightsHelper().getUserFacingLights(lightIds, this)");
        k.a(valueOf, "roomIdentifier");
        int intValue = valueOf.intValue();
        k.a((Object) name, "groupName");
        GroupClass groupClass = group.getGroupClass();
        k.a((Object) groupClass, "group.groupClass");
        return new BridgeRoom(intValue, name, groupClass, userFacingLights, null, 16, null);
    }

    /**
     * Keeps only the identifiers of unassigned lights that LightsHelper returns as user-facing, in
     * the order the helper returns them.
     */
    public static final List<String> getUnAssignedUserFacingLightsIdentifiers(Bridge bridge) {
        k.b(bridge, "receiver$0");
        List<String> unAssignedLightsIdentifiers = getUnAssignedLightsIdentifiers(bridge);
        List<LightPoint> userFacingLights = new LightsHelper().getUserFacingLights(unAssignedLightsIdentifiers, bridge);
        k.a(userFacingLights, "LightsHelper().getUserFa\u2026ightsIdentifiers(), this)");
        Iterable<LightPoint> iterable = userFacingLights;
        Collection arrayList = new ArrayList(h.a((Iterable) iterable, 10));
        for (LightPoint lightPoint : iterable) {
            k.a(lightPoint, "it");
            arrayList.add(lightPoint.getIdentifier());
        }
        return (List) arrayList;
    }

    public static final List<String> getUnAssignedLightsIdentifiers(Bridge bridge) {
        k.b(bridge, "receiver$0");
        // Passes every light identifier and every room-assigned identifier to h.c; both lists are
        // read from the same bridge state.
        return h.c((Iterable) getAllLightIdentifiers(bridge), (Iterable) getAssignedLightsIdentifiers(bridge));
    }

    /**
     * Only groups whose type is ROOM count as assigning a light; membership in groups of any other
     * type leaves a light unassigned here.
     */
    public static final List<String> getAssignedLightsIdentifiers(Bridge bridge) {
        k.b(bridge, "receiver$0");
        BridgeState bridgeState = bridge.getBridgeState();
        k.a(bridgeState, "bridgeState");
        List<Group> groups = bridgeState.getGroups();
        k.a((Object) groups, "bridgeState.groups");
        Iterable<Group> iterable = groups;
        Collection arrayList = new ArrayList();
        for (Group group : iterable) {
            k.a(group, "it");
            if (group.getGroupType() == GroupType.ROOM) {
                arrayList.add(group);
            }
        }
        Iterable<Group> iterable2 = (List) arrayList;
        Collection arrayList2 = new ArrayList();
        for (Group group2 : iterable2) {
            k.a(group2, "it");
            h.a(arrayList2, (Iterable) group2.getLightIds());
        }
        Iterable<String> iterable3 = (List) arrayList2;
        Collection arrayList3 = new ArrayList();
        // The HashSet remembers ids already taken, so a light listed in several rooms appears
        // once, at its first position; for example, rooms [1,2] and [2,3] give [1,2,3].
        Collection hashSet = new HashSet();
        for (String str : iterable3) {
            if (hashSet.add(str)) {
                arrayList3.add(str);
            }
        }
        return (List) arrayList3;
    }

    /**
     * Builds the list in the bridge's light order; luminaires are expanded in place, so their
     * nested ids sit where the luminaire was.
     */
    public static final List<String> getAllLightIdentifiers(Bridge bridge) {
        k.b(bridge, "receiver$0");
        List arrayList = new ArrayList();
        BridgeState bridgeState = bridge.getBridgeState();
        k.a(bridgeState, "bridgeState");
        List<LightPoint> lights = bridgeState.getLights();
        k.a((Object) lights, "bridgeState.lights");
        for (LightPoint lightPoint : lights) {
            // A MultiSourceLuminaire never contributes its own identifier: only devices under its
            // LightSource children are added, and children that are not LightSource are skipped.
            // For example, a luminaire with one LightSource holding devices "a" and "b" adds "a"
            // then "b".
            if (lightPoint instanceof MultiSourceLuminaire) {
                List<Device> devices = ((MultiSourceLuminaire) lightPoint).getDevices();
                k.a(devices, "it.devices");
                for (Device device : devices) {
                    if (device instanceof LightSource) {
                        List<Device> devices2 = ((LightSource) device).getDevices();
                        k.a((Object) devices2, "it.devices");
                        for (Device device2 : devices2) {
                            k.a(device2, "it");
                            String identifier = device2.getIdentifier();
                            k.a((Object) identifier, "it.identifier");
                            arrayList.add(identifier);
                        }
                    }
                }
            } else {
                // Any other light point contributes its own identifier directly.
                k.a(lightPoint, "it");
                String identifier2 = lightPoint.getIdentifier();
                k.a((Object) identifier2, "it.identifier");
                arrayList.add(identifier2);
            }
        }
        return arrayList;
    }
}
