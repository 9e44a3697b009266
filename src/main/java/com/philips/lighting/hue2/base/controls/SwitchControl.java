package com.philips.lighting.hue2.base.controls;

import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.domain.model.scene.Scene;

/**
 * What a press of a switch's button does in one room: the scene it sets there.
 */
public class SwitchControl {
    public final ButtonId button;
    public final Room group;
    public final Scene scene;

    public SwitchControl(ButtonId button, Room group, Scene scene) {
        this.button = button;
        this.group = group;
        this.scene = scene;
    }
}
