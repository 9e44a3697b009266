package com.philips.lighting.hue2.analytics;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;

/** A new routine is saved: when it runs, its scene, its fade (minutes) and its rooms. */
public final class RoutineSaveEvent implements Event {
    private final TimePattern time;
    private final String sceneId;
    private final int fadeMinutes;
    private final String roomIds;

    public RoutineSaveEvent(TimePattern time, String sceneId, int fadeMinutes, String roomIds) {
        this.time = time;
        this.sceneId = sceneId;
        this.fadeMinutes = fadeMinutes;
        this.roomIds = roomIds;
    }
}
