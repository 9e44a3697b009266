package com.philips.lighting.hue2.common.bridge;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds back the bridge's state updates of the kinds a control is changing while the user's
 * finger is on it, so that the screens do not move the control under the finger.
 */
public final class BridgeStateFilter {
    private static final BridgeStateFilter INSTANCE = new BridgeStateFilter();

    private final Map<BridgeStateUpdatedEvent, Integer> holds = new EnumMap<>(BridgeStateUpdatedEvent.class);

    public static BridgeStateFilter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFiltered(BridgeStateUpdatedEvent event) {
        return holds.containsKey(event);
    }

    public synchronized void hold(BridgeStateUpdatedEvent[] events) {
        for (BridgeStateUpdatedEvent event : events) {
            Integer count = holds.get(event);
            holds.put(event, count == null ? 1 : count + 1);
        }
    }

    public synchronized void release(BridgeStateUpdatedEvent[] events) {
        for (BridgeStateUpdatedEvent event : events) {
            Integer count = holds.get(event);
            if (count == null || count <= 1) {
                holds.remove(event);
            } else {
                holds.put(event, count - 1);
            }
        }
    }

    /** Lets every kind of update through again, as when no control is touched. */
    public synchronized void reset() {
        holds.clear();
    }
}
