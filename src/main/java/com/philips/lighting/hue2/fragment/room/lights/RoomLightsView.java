package com.philips.lighting.hue2.fragment.room.lights;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;

/** The lights page of a room as the room screen drives it. */
public interface RoomLightsView {
    /** Shows the light's new state in its row, if the room has it. */
    void updateLight(Light light, boolean animated);

    void setListener(RoomLightsFragment.LightStateListener listener);

    /** Reads the room's lights again. */
    void refresh();
}
