/*
 * Static helpers take a Bridge as their first argument and answer questions about its lights,
 * rooms and zones by reading the groups and lights in its BridgeState. getAllLightIdentifiers
 * flattens luminaires into the identifiers of their source devices. The assigned, unassigned and
 * user-facing queries build on that list, subtracting room membership and passing identifiers to a
 * LightPointResolver. Group lookups scan the groups in order, comparing identifier strings. Room
 * and zone queries filter by GroupType and then by an EmptyRoomFilter through
 * isMatchingSearchType. No state is kept between calls, so every method reads the bridge state
 * again.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.MultiSourceLuminaire;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.data.bridge.LightPointResolver;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields. Each public method is static and receives the Bridge it inspects as its first
 * parameter, so the methods can be called in any order without setup.
 */
public final class BridgeGroupsAndLightsKt {
    /**
     * Walks the bridge lights in their stored order and returns their identifiers, keeping
     * duplicates. A MultiSourceLuminaire is expanded two levels down: luminaire, then each
     * LightSource device, then the identifiers of that source's devices. The luminaire's own
     * identifier is never added. When the bridge has no lights, the result is an empty list. Other
     * methods use this list as the full set of light ids.
     */
    public static final List<String> getAllLightIdentifiers(Bridge $this$getAllLightIdentifiers) {
        // Kotlin's Intrinsics throws when the argument is null, so a null bridge fails here before
        // any state is read.
        Intrinsics.checkParameterIsNotNull($this$getAllLightIdentifiers, "$this$getAllLightIdentifiers");
        List result = new ArrayList();
        BridgeState bridgeState = $this$getAllLightIdentifiers.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<LightPoint> lights = bridgeState.getLights();
        Intrinsics.checkExpressionValueIsNotNull(lights, "bridgeState.lights");
        for (LightPoint lightPoint : lights) {
            if (lightPoint instanceof MultiSourceLuminaire) {
                // A luminaire contributes the identifiers of its light sources' devices instead of its own
                Iterable<Device> devices = ((MultiSourceLuminaire) lightPoint).getDevices();
                Intrinsics.checkExpressionValueIsNotNull(devices, "it.devices");
                for (Device device : devices) {
                    // Devices of a luminaire that are not LightSource instances add nothing to the
                    // result.
                    if (device instanceof LightSource) {
                        Iterable<Device> sourceDevices = ((LightSource) device).getDevices();
                        Intrinsics.checkExpressionValueIsNotNull(sourceDevices, "it.devices");
                        for (Device it : sourceDevices) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            String identifier = it.getIdentifier();
                            Intrinsics.checkExpressionValueIsNotNull(identifier, "it.identifier");
                            result.add(identifier);
                        }
                    }
                }
            } else {
                // Every light point that is not a luminaire adds exactly its own identifier.
                Intrinsics.checkExpressionValueIsNotNull(lightPoint, "it");
                String lightIdentifier = lightPoint.getIdentifier();
                Intrinsics.checkExpressionValueIsNotNull(lightIdentifier, "it.identifier");
                result.add(lightIdentifier);
            }
        }
        return result;
    }

    /**
     * Passes the flattened identifier list with the bridge to
     * LightPointResolver.getUserFacingLights, then maps each returned light point back to its
     * identifier. Which lights count as user facing, and in what order they come back, is decided
     * by that resolver, not here.
     */
    public static final List<String> getAllUserFacingLightIdentifiers(Bridge $this$getAllUserFacingLightIdentifiers) {
        Intrinsics.checkParameterIsNotNull($this$getAllUserFacingLightIdentifiers, "$this$getAllUserFacingLightIdentifiers");
        LightPointResolver lightsHelper = new LightPointResolver();
        Iterable<LightPoint> userFacingLights = lightsHelper.getUserFacingLights(getAllLightIdentifiers($this$getAllUserFacingLightIdentifiers), $this$getAllUserFacingLightIdentifiers);
        Intrinsics.checkExpressionValueIsNotNull(userFacingLights, "LightsHelper().getUserFa\u2026LightIdentifiers(), this)");
        // collectionSizeOrDefault is only a capacity hint. It gives the real size when the
        // Iterable is a Collection and 10 otherwise, so the result is the same either way.
        Collection identifiers = new ArrayList(CollectionsKt.collectionSizeOrDefault(userFacingLights, 10));
        for (LightPoint lightPoint : userFacingLights) {
            Intrinsics.checkExpressionValueIsNotNull(lightPoint, "it");
            identifiers.add(lightPoint.getIdentifier());
        }
        return (List) identifiers;
    }

    /**
     * Keeps only groups whose type is LUMINAIRE, in bridge order. Groups of any other type,
     * including rooms and zones, are dropped. An empty group list gives an empty result.
     */
    public static final List<Group> getAllLuminairGroups(Bridge $this$getAllLuminairGroups) {
        Intrinsics.checkParameterIsNotNull($this$getAllLuminairGroups, "$this$getAllLuminairGroups");
        BridgeState bridgeState = $this$getAllLuminairGroups.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection luminaireGroups = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.LUMINAIRE) {
                luminaireGroups.add(element);
            }
        }
        return (List) luminaireGroups;
    }

    /**
     * Linear search returning the first group whose identifier string equals the argument, or null
     * when none matches. For example, with groups "1", "3" and "7", asking for "3" stops at the
     * second group.
     */
    public static final Group getGroup(Bridge $this$getGroup, String identifier) {
        Object found;
        Intrinsics.checkParameterIsNotNull($this$getGroup, "$this$getGroup");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        BridgeState bridgeState = $this$getGroup.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterator iterator = groups.iterator();
        while (true) {
            // Resetting found to null when the iterator runs out matters. Without it, a miss would
            // return the last group checked instead of null.
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Group candidate = (Group) found;
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (Intrinsics.areEqual(candidate.getIdentifier(), identifier)) {
                break;
            }
        }
        return (Group) found;
    }

    /**
     * Looks a group up the same way getGroup does and converts the match with group2Room,
     * returning null when no group matches.
     */
    public static final Room getGroupAsRoom(Bridge $this$getGroupAsRoom, String identifier) {
        Object found;
        Intrinsics.checkParameterIsNotNull($this$getGroupAsRoom, "$this$getGroupAsRoom");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // Group "0" stands for the whole home
        if (Intrinsics.areEqual(identifier, "0")) {
            return getHome($this$getGroupAsRoom);
        }
        BridgeState bridgeState = $this$getGroupAsRoom.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterator iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Group candidate = (Group) found;
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (Intrinsics.areEqual(candidate.getIdentifier(), identifier)) {
                break;
            }
        }
        Group sdkGroup = (Group) found;
        // group2Room parses the identifier with Integer.valueOf, so a matched group with a
        // non-numeric identifier raises NumberFormatException.
        return sdkGroup != null ? group2Room($this$getGroupAsRoom, sdkGroup) : null;
    }

    /**
     * Builds a synthetic room with id 0, an empty name, class OTHER and type ROOM. Its lights are
     * all user-facing lights resolved from getAllLightIdentifiers. Only getGroupAsRoom calls it.
     */
    private static final BridgeRoom getHome(Bridge $this$getHome) {
        GroupClass groupClass = GroupClass.OTHER;
        LightPointResolver lightsHelper = new LightPointResolver();
        List lights = lightsHelper.getUserFacingLights(getAllLightIdentifiers($this$getHome), $this$getHome);
        Intrinsics.checkExpressionValueIsNotNull(lights, "LightsHelper().getUserFa\u2026LightIdentifiers(), this)");
        return new BridgeRoom(0, "", groupClass, lights, GroupType.ROOM);
    }

    /**
     * Collects light ids from ROOM groups only, so lights that belong only to zones are not
     * counted as assigned. The ids are concatenated in group order and then deduplicated. For
     * example, rooms with [1, 2] and [2, 3] give [1, 2, 3].
     */
    public static final List<String> getLightIdentifiersAssignedToRooms(Bridge $this$getLightIdentifiersAssignedToRooms) {
        Intrinsics.checkParameterIsNotNull($this$getLightIdentifiersAssignedToRooms, "$this$getLightIdentifiersAssignedToRooms");
        BridgeState bridgeState = $this$getLightIdentifiersAssignedToRooms.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection roomGroups = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.ROOM) {
                roomGroups.add(element);
            }
        }
        Iterable<Group> roomGroupList = (List) roomGroups;
        Collection allLightIds = new ArrayList();
        for (Group roomGroup : roomGroupList) {
            Intrinsics.checkExpressionValueIsNotNull(roomGroup, "it");
            // Each room's id list is appended whole, so the same id can appear several times
            // before the next pass removes repeats.
            CollectionsKt.addAll(allLightIds, roomGroup.getLightIds());
        }
        // Keep each light id only once, in first-seen order
        Set seenLightIds = new HashSet();
        Collection distinctLightIds = new ArrayList();
        for (Object lightIdElement : allLightIds) {
            Object lightId = lightIdElement;
            // HashSet.add returns false for an id already seen, so only the first occurrence
            // reaches the result and first-seen order is kept.
            if (seenLightIds.add((String) lightId)) {
                distinctLightIds.add(lightIdElement);
            }
        }
        return (List) distinctLightIds;
    }

    /**
     * Subtracts the room-assigned ids from every flattened light id. minus removes every
     * occurrence of each id in the second list. For example, all [1, 2, 3, 4] minus assigned [2,
     * 3] gives [1, 4]. A light that sits only in a zone therefore counts as unassigned.
     */
    public static final List<String> getLightIdentifiersUnAssignedToAnyRoom(Bridge $this$getLightIdentifiersUnAssignedToAnyRoom) {
        Intrinsics.checkParameterIsNotNull($this$getLightIdentifiersUnAssignedToAnyRoom, "$this$getLightIdentifiersUnAssignedToAnyRoom");
        return CollectionsKt.minus((Iterable) getAllLightIdentifiers($this$getLightIdentifiersUnAssignedToAnyRoom), (Iterable) getLightIdentifiersAssignedToRooms($this$getLightIdentifiersUnAssignedToAnyRoom));
    }

    /**
     * Finds the group with the same first-match scan as getGroup and returns its light id list. It
     * returns an empty list when no group matches or when the group's list is null, so callers
     * never receive null.
     */
    public static final List<String> getLightIdsForGroup(Bridge $this$getLightIdsForGroup, String identifier) {
        List list;
        Object found;
        Intrinsics.checkParameterIsNotNull($this$getLightIdsForGroup, "$this$getLightIdsForGroup");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        BridgeState bridgeState = $this$getLightIdsForGroup.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterator iterator = groups.iterator();
        while (true) {
            // As in getGroup, found must be cleared when the scan ends without a match, or the
            // last group would be taken as the result.
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Group candidate = (Group) found;
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (Intrinsics.areEqual(candidate.getIdentifier(), identifier)) {
                break;
            }
        }
        Group group = (Group) found;
        // The assignment inside the condition both tests for null and captures the list, so
        // getLightIds is called only once.
        return (group == null || (list = group.getLightIds()) == null) ? CollectionsKt.emptyList() : list;
    }

    /**
     * Resolves a group's light ids into LightPoint objects. The output follows the bridge's
     * light-point order, not the order of the group's ids. Ids that match no light point are
     * dropped silently. An unknown group gives an empty list.
     */
    public static final List<LightPoint> getLightPointsForGroup(Bridge $this$getLightPointsForGroup, String identifier) {
        List groupLightIds;
        Object found;
        Intrinsics.checkParameterIsNotNull($this$getLightPointsForGroup, "$this$getLightPointsForGroup");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        BridgeState bridgeState = $this$getLightPointsForGroup.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterator iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Group candidate = (Group) found;
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (Intrinsics.areEqual(candidate.getIdentifier(), identifier)) {
                break;
            }
        }
        Group group = (Group) found;
        // A missing group or a null id list both fall back to an empty list, so the filter below
        // keeps nothing instead of failing.
        if (group == null || (groupLightIds = group.getLightIds()) == null) {
            groupLightIds = CollectionsKt.emptyList();
        }
        // The light points are read from getLightPoints rather than the getLights list used
        // elsewhere. The bridge state is fetched again here, after the group lookup.
        BridgeState currentBridgeState = $this$getLightPointsForGroup.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(currentBridgeState, "bridgeState");
        Iterable<LightPoint> lightPoints = currentBridgeState.getLightPoints();
        Intrinsics.checkExpressionValueIsNotNull(lightPoints, "bridgeState.lightPoints");
        Iterable lightPointsToFilter = lightPoints;
        Collection groupLightPoints = new ArrayList();
        for (Object element : lightPointsToFilter) {
            LightPoint lightPoint = (LightPoint) element;
            Intrinsics.checkExpressionValueIsNotNull(lightPoint, "it");
            // contains on a list is a linear check, so this filter does work proportional to
            // lights times group size.
            if (groupLightIds.contains(lightPoint.getIdentifier())) {
                groupLightPoints.add(element);
            }
        }
        return (List) groupLightPoints;
    }

    /**
     * Filters in two passes, first by ROOM type and then through isMatchingSearchType. With
     * EXCLUDE_EMPTY, rooms that have no light ids are left out. With INCLUDE_EMPTY, every room is
     * kept in bridge order.
     */
    public static final List<Group> getRoomGroups(Bridge $this$getRoomGroups, EmptyRoomFilter searchType) {
        Intrinsics.checkParameterIsNotNull($this$getRoomGroups, "$this$getRoomGroups");
        Intrinsics.checkParameterIsNotNull(searchType, "searchType");
        BridgeState bridgeState = $this$getRoomGroups.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection roomGroups = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.ROOM) {
                roomGroups.add(element);
            }
        }
        Iterable roomGroupsToFilter = (List) roomGroups;
        Collection matchingGroups = new ArrayList();
        for (Object roomElement : roomGroupsToFilter) {
            Group roomGroup = (Group) roomElement;
            Intrinsics.checkExpressionValueIsNotNull(roomGroup, "it");
            if (isMatchingSearchType(searchType, roomGroup)) {
                matchingGroups.add(roomElement);
            }
        }
        return (List) matchingGroups;
    }

    /**
     * Unlike the list queries, this one does not use isMatchingSearchType. It hands the whole job
     * to a new BridgeCacheHelper, so the map's keys and contents come from that helper.
     */
    public static final Map<String, Group> getRoomGroupsMap(Bridge $this$getRoomGroupsMap, EmptyRoomFilter searchType) {
        Map roomsMap;
        Intrinsics.checkParameterIsNotNull($this$getRoomGroupsMap, "$this$getRoomGroupsMap");
        Intrinsics.checkParameterIsNotNull(searchType, "searchType");
        switch (searchType) {
            case EXCLUDE_EMPTY:
                BridgeCacheHelper nonEmptyRoomsHelper = new BridgeCacheHelper();
                roomsMap = nonEmptyRoomsHelper.getAllNonEmptyRooms($this$getRoomGroupsMap);
                Intrinsics.checkExpressionValueIsNotNull(roomsMap, "BridgeCacheHelper().getAllNonEmptyRooms(this)");
                break;
            case INCLUDE_EMPTY:
                BridgeCacheHelper allRoomsHelper = new BridgeCacheHelper();
                roomsMap = allRoomsHelper.getAllRooms($this$getRoomGroupsMap);
                Intrinsics.checkExpressionValueIsNotNull(roomsMap, "BridgeCacheHelper().getAllRooms(this)");
                break;
            // The null check above has already rejected null. Any filter value other than the two
            // handled constants throws NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return roomsMap;
    }

    /**
     * Returns null when getRoomOrZoneGroup finds no room or zone with this id. Otherwise it
     * converts the group with group2Room, which parses the identifier back to an int.
     */
    public static final Room getRoomOrZone(Bridge $this$getRoomOrZone, int groupId) {
        Intrinsics.checkParameterIsNotNull($this$getRoomOrZone, "$this$getRoomOrZone");
        Group roomGroup = getRoomOrZoneGroup($this$getRoomOrZone, groupId);
        if (roomGroup != null) {
            return group2Room($this$getRoomOrZone, roomGroup);
        }
        return null;
    }

    /**
     * Compares each group identifier with the decimal text of groupId. For example, 5 matches "5"
     * but not "05". Matching groups of types other than ROOM or ZONE are skipped. The result is
     * the first qualifying group, or null through getOrNull when there is none.
     */
    public static final Group getRoomOrZoneGroup(Bridge $this$getRoomOrZoneGroup, int groupId) {
        Intrinsics.checkParameterIsNotNull($this$getRoomOrZoneGroup, "$this$getRoomOrZoneGroup");
        BridgeState bridgeState = $this$getRoomOrZoneGroup.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection matchingGroups = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (Intrinsics.areEqual(it.getIdentifier(), String.valueOf(groupId))) {
                GroupType groupType = it.getGroupType();
                // The flag starts true and is cleared only when the type is neither ROOM nor ZONE.
                boolean isRoomOrZone = true;
                if (groupType != GroupType.ROOM && groupType != GroupType.ZONE) {
                    isRoomOrZone = false;
                }
                if (isRoomOrZone) {
                    matchingGroups.add(element);
                }
            }
        }
        // All matches are gathered, but only index 0 is returned, so the first match in bridge
        // order wins when identifiers repeat.
        return (Group) CollectionsKt.getOrNull((List) matchingGroups, 0);
    }

    /**
     * Runs the unassigned-id list through LightPointResolver.getUserFacingLights. The lights
     * returned are those the resolver maps from ids not held by any ROOM group.
     */
    public static final List<LightPoint> getUnAssignedUserFacingLights(Bridge $this$getUnAssignedUserFacingLights) {
        Intrinsics.checkParameterIsNotNull($this$getUnAssignedUserFacingLights, "$this$getUnAssignedUserFacingLights");
        LightPointResolver lightsHelper = new LightPointResolver();
        List unassignedLights = lightsHelper.getUserFacingLights(getLightIdentifiersUnAssignedToAnyRoom($this$getUnAssignedUserFacingLights), $this$getUnAssignedUserFacingLights);
        Intrinsics.checkExpressionValueIsNotNull(unassignedLights, "LightsHelper().getUserFa\u2026ssignedToAnyRoom(), this)");
        return unassignedLights;
    }

    /**
     * Same resolution as getUnAssignedUserFacingLights, then maps each light point to its
     * identifier. The two methods are kept consistent only by running the same resolver call.
     */
    public static final List<String> getUnAssignedUserFacingLightsIdentifiers(Bridge $this$getUnAssignedUserFacingLightsIdentifiers) {
        Intrinsics.checkParameterIsNotNull($this$getUnAssignedUserFacingLightsIdentifiers, "$this$getUnAssignedUserFacingLightsIdentifiers");
        LightPointResolver lightsHelper = new LightPointResolver();
        Iterable<LightPoint> unassignedLights = lightsHelper.getUserFacingLights(getLightIdentifiersUnAssignedToAnyRoom($this$getUnAssignedUserFacingLightsIdentifiers), $this$getUnAssignedUserFacingLightsIdentifiers);
        Intrinsics.checkExpressionValueIsNotNull(unassignedLights, "LightsHelper().getUserFa\u2026ssignedToAnyRoom(), this)");
        Collection identifiers = new ArrayList(CollectionsKt.collectionSizeOrDefault(unassignedLights, 10));
        for (LightPoint lightPoint : unassignedLights) {
            Intrinsics.checkExpressionValueIsNotNull(lightPoint, "it");
            identifiers.add(lightPoint.getIdentifier());
        }
        return (List) identifiers;
    }

    /**
     * Mirrors getRoomGroups for ZONE groups. The type is filtered first, then the EmptyRoomFilter
     * is applied through isMatchingSearchType, and bridge order is kept.
     */
    public static final List<Group> getZoneGroups(Bridge $this$getZoneGroups, EmptyRoomFilter searchType) {
        Intrinsics.checkParameterIsNotNull($this$getZoneGroups, "$this$getZoneGroups");
        Intrinsics.checkParameterIsNotNull(searchType, "searchType");
        BridgeState bridgeState = $this$getZoneGroups.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection zoneGroups = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.ZONE) {
                zoneGroups.add(element);
            }
        }
        Iterable zoneGroupsToFilter = (List) zoneGroups;
        Collection matchingGroups = new ArrayList();
        for (Object zoneElement : zoneGroupsToFilter) {
            Group zoneGroup = (Group) zoneElement;
            Intrinsics.checkExpressionValueIsNotNull(zoneGroup, "it");
            if (isMatchingSearchType(searchType, zoneGroup)) {
                matchingGroups.add(zoneElement);
            }
        }
        return (List) matchingGroups;
    }

    /**
     * Converts an SDK group into a BridgeRoom. The numeric id comes from parsing the identifier,
     * the name, class and type are copied, and the lights are resolved to user-facing light points
     * from the group's id list.
     */
    public static final Room group2Room(Bridge $this$group2Room, Group group) {
        Intrinsics.checkParameterIsNotNull($this$group2Room, "$this$group2Room");
        Intrinsics.checkParameterIsNotNull(group, "group");
        // Integer.valueOf throws NumberFormatException for identifiers that are not decimal
        // integers, such as an empty string.
        Integer parsedIdentifier = Integer.valueOf(group.getIdentifier());
        Intrinsics.checkExpressionValueIsNotNull(parsedIdentifier, "Integer.valueOf(group.identifier)");
        int groupId = parsedIdentifier.intValue();
        String groupName = group.getName();
        List lightIds = group.getLightIds();
        LightPointResolver lightsHelper = new LightPointResolver();
        List lights = lightsHelper.getUserFacingLights(lightIds, $this$group2Room);
        Intrinsics.checkExpressionValueIsNotNull(lights, "LightsHelper().getUserFacingLights(lightIds, this)");
        // The name is checked for null only after the lights have been resolved. A null name still
        // fails before the BridgeRoom is built.
        Intrinsics.checkExpressionValueIsNotNull(groupName, "groupName");
        GroupClass groupClass = group.getGroupClass();
        Intrinsics.checkExpressionValueIsNotNull(groupClass, "group.groupClass");
        GroupType groupType = group.getGroupType();
        Intrinsics.checkExpressionValueIsNotNull(groupType, "group.groupType");
        return new BridgeRoom(groupId, groupName, groupClass, lights, groupType);
    }

    /**
     * Returns true as soon as one ROOM group passes the filter, and stops scanning there. With
     * INCLUDE_EMPTY, the answer is simply whether any room exists. With EXCLUDE_EMPTY, a room must
     * have at least one light id.
     */
    public static final boolean hasRoom(Bridge $this$hasRoom, EmptyRoomFilter searchType) {
        Intrinsics.checkParameterIsNotNull($this$hasRoom, "$this$hasRoom");
        Intrinsics.checkParameterIsNotNull(searchType, "searchType");
        BridgeState bridgeState = $this$hasRoom.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection roomCandidates = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.ROOM) {
                roomCandidates.add(element);
            }
        }
        List roomGroups = (List) roomCandidates;
        boolean found = false;
        // When no room groups exist, the answer is false without iterating.
        if (!roomGroups.isEmpty()) {
            Iterator roomIterator = roomGroups.iterator();
            while (true) {
                if (!roomIterator.hasNext()) {
                    break;
                }
                Object roomElement = roomIterator.next();
                Group roomGroup = (Group) roomElement;
                Intrinsics.checkExpressionValueIsNotNull(roomGroup, "it");
                if (isMatchingSearchType(searchType, roomGroup)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Same short-circuit test as hasRoom, but ROOM and ZONE groups both qualify. For example, a
     * bridge with only an empty zone gives true for INCLUDE_EMPTY and false for EXCLUDE_EMPTY.
     */
    public static final boolean hasRoomOrZone(Bridge $this$hasRoomOrZone, EmptyRoomFilter searchType) {
        Intrinsics.checkParameterIsNotNull($this$hasRoomOrZone, "$this$hasRoomOrZone");
        Intrinsics.checkParameterIsNotNull(searchType, "searchType");
        BridgeState bridgeState = $this$hasRoomOrZone.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable<Group> groups = bridgeState.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(groups, "bridgeState.groups");
        Iterable groupsToFilter = groups;
        Collection roomOrZoneCandidates = new ArrayList();
        for (Object element : groupsToFilter) {
            Group it = (Group) element;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            if (it.getGroupType() == GroupType.ROOM || it.getGroupType() == GroupType.ZONE) {
                roomOrZoneCandidates.add(element);
            }
        }
        List sdkGroups = (List) roomOrZoneCandidates;
        boolean found = false;
        if (!sdkGroups.isEmpty()) {
            Iterator groupIterator = sdkGroups.iterator();
            while (true) {
                if (!groupIterator.hasNext()) {
                    break;
                }
                Object groupElement = groupIterator.next();
                Group sdkGroup = (Group) groupElement;
                Intrinsics.checkExpressionValueIsNotNull(sdkGroup, "it");
                if (isMatchingSearchType(searchType, sdkGroup)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Defines the empty-room rule shared by getRoomGroups, getZoneGroups, hasRoom and
     * hasRoomOrZone. EXCLUDE_EMPTY keeps a group only when its light id list is non-empty, and
     * INCLUDE_EMPTY keeps every group. getRoomGroupsMap does not use this rule.
     */
    private static final boolean isMatchingSearchType(EmptyRoomFilter searchType, Group sdkGroup) {
        boolean lightIdsAvailable;
        switch (searchType) {
            case EXCLUDE_EMPTY:
                // Intrinsics throws below if getLightIds returns null, so a group with a null id
                // list fails here instead of counting as empty.
                Collection lightIds = sdkGroup.getLightIds();
                Intrinsics.checkExpressionValueIsNotNull(lightIds, "sdkGroup.lightIds");
                if (!lightIds.isEmpty()) {
                    lightIdsAvailable = true;
                    break;
                } else {
                    lightIdsAvailable = false;
                    break;
                }
            case INCLUDE_EMPTY:
                lightIdsAvailable = true;
                break;
            // A filter value other than the two handled constants throws
            // NoWhenBranchMatchedException instead of defaulting to either answer.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return lightIdsAvailable;
    }
}
