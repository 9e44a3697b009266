package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Context;

import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.widget.BaseHueAppWidgetProvider;

import java.util.Map;

/**
 * Stores an action with its rooms (the first room with a stored scene is the one a widget
 * recalls) and tells the editor, while it is started, that it is stored.
 */
public class CallbackHolder {
    private EditRemoteActionFragment fragment;

    public void setFragment(EditRemoteActionFragment fragment) {
        this.fragment = fragment;
    }

    public void save(RemoteAction remoteAction, Map<Integer, RoomState> selectedRooms) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Context context = fragment.getContext();
        remoteAction.setRoomStates(selectedRooms);
        for (Map.Entry<Integer, RoomState> room : selectedRooms.entrySet()) {
            if (room.getValue().getSceneId() != null) {
                remoteAction.setGroupId(room.getKey());
                remoteAction.setSceneId(room.getValue().getSceneId());
                break;
            }
            if (remoteAction.getGroupId() == -1) {
                remoteAction.setGroupId(room.getKey());
            }
        }
        new RemoteActionRepository(context).save(remoteAction);
        BaseHueAppWidgetProvider.updateAllWidgets(context);
        fragment.onRemoteActionSaved();
    }
}
