/*
 * Holds a room together with a scene; both are fixed at construction and are not checked for null.
 */
package com.philips.lighting.hue2.model;

import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.common.scene.Scene;

/**
 * A room of coming home and what it recalls.
 */
public class RoomScene {
    private final Room room;
    private final Scene scene;

    public RoomScene(Room room, Scene scene) {
        this.room = room;
        this.scene = scene;
    }

    public Room getRoom() {
        return room;
    }

    public Scene getScene() {
        return scene;
    }
}
