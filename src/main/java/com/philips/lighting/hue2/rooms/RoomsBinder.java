package com.philips.lighting.hue2.rooms;

import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.adk.common.room.HueGroup;

import java.util.List;
import java.util.Map;

/**
 * Keeps the app's record of each group's state (on, off, unreachable) for a bridge, and tells its
 * listener of a group whose state changed since the last binding while the screen is started.
 */
public class RoomsBinder {
    private final Bridge bridge;
    private final Listener listener;

    public RoomsBinder(Resources resources, Bridge bridge, Listener listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    public void bindGroups(List<HueGroup> groups, Map<String, HueGroup.State> states, Lifecycle lifecycle) {
        for (HueGroup group : groups) {
            bindGroup(group, states, lifecycle);
        }
    }

    public void bindGroup(HueGroup group, Map<String, HueGroup.State> states, Lifecycle lifecycle) {
        if (group == null) {
            return;
        }
        HueGroup.State state = group.getState();
        HueGroup.State previous = states.put(bridge.getIdentifier() + "/" + group.getId(), state);
        if (previous != null && previous != state && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            listener.onGroupStateChanged(group, state);
        }
    }

    public interface Listener {
        void onGroupStateChanged(HueGroup group, HueGroup.State state);
    }
}
