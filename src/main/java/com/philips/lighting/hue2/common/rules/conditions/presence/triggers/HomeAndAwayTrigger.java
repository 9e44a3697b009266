/*
 * An immutable value that pairs a room with an optional scene and a direction. Equality and hash
 * use all three fields, so equal triggers behave as one in sets and as map keys.
 */
package com.philips.lighting.hue2.common.rules.conditions.presence.triggers;

import java.io.Serializable;
import java.util.Objects;

/**
 * A room of home & away: coming home recalls its scene (none: bright light), leaving home turns it
 * off.
 */
public class HomeAndAwayTrigger implements Serializable {
    private final int roomId;
    /**
     * May be null. equals and hashCode accept null through Objects.
     */
    private final String sceneId;
    private final boolean comingHome;

    public HomeAndAwayTrigger(int roomId, String sceneId, boolean comingHome) {
        this.roomId = roomId;
        this.sceneId = sceneId;
        this.comingHome = comingHome;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isComingHome() {
        return comingHome;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof HomeAndAwayTrigger)) {
            return false;
        }
        HomeAndAwayTrigger that = (HomeAndAwayTrigger) other;
        return roomId == that.roomId && comingHome == that.comingHome && Objects.equals(sceneId, that.sceneId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomId, sceneId, comingHome);
    }
}
