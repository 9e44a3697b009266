package com.philips.lighting.hue2.common.helpers;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.bridgeapi.sdk.lookup.factory.BridgeLookupFactory;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.core.BridgeNotifier;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The order in which the app lists a bridge's groups: rooms first, then zones, each by name.
 */
public final class RoomZoneOrder {
    private RoomZoneOrder() {
    }

    public static List<HueGroup> order(BridgeWrapper wrapper, Collator collator) {
        Comparator<HueGroup> byName = (a, b) -> collator.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
        List<HueGroup> rooms = new ArrayList<>(wrapper.getRooms(EmptyRoomFilter.INCLUDE_EMPTY));
        rooms.sort(byName);
        List<HueGroup> zones = new ArrayList<>(wrapper.getZones(EmptyRoomFilter.INCLUDE_EMPTY));
        zones.sort(byName);
        rooms.addAll(zones);
        return rooms;
    }

    /**
     * A task that stores the groups of the looked-up bridge in that order; it does nothing when
     * the bridge is not connected when the task runs.
     */
    public static Runnable create(final RoomRepository repository, final BridgeNotifier notifier,
                                  final BridgeLookupFactory.BridgeLookup lookup) {
        return () -> {
            BridgeWrapper wrapper = lookup.find();
            if (wrapper != null) {
                repository.save(wrapper.getIdentifier(), order(wrapper, Collator.getInstance()), System.currentTimeMillis());
                notifier.notifyRoomsChanged(wrapper.getIdentifier());
            }
        };
    }
}
