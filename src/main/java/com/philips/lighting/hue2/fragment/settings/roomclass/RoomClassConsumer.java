package com.philips.lighting.hue2.fragment.settings.roomclass;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

/**
 * A screen that takes the room class chosen in the grid of classes.
 */
public interface RoomClassConsumer {
    void consume(GroupClass roomClass);
}
