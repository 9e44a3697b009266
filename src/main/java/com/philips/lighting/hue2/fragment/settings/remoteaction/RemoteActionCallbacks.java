package com.philips.lighting.hue2.fragment.settings.remoteaction;

import com.philips.lighting.hue2.common.remoteaction.IconType;
import com.philips.lighting.hue2.common.roomstate.RoomState;

/**
 * The remote action's editor as the screens it opens answer it.
 */
public interface RemoteActionCallbacks {
    void onIconSelected(IconType iconType);

    /** The scene chosen for the room (status: what the selection was asked with). */
    void onRoomStateChanged(int id, RoomState roomState, int status);

    /** The action is stored. */
    void onRemoteActionSaved();
}
