package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Context;

import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.widget.BaseHueAppWidgetProvider;

import java.util.Map;

/**
 * Stores an action with its rooms (a widget sets each of them) and tells the editor, while it is
 * started, that it is stored.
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
        new RemoteActionRepository(context).save(remoteAction);
        BaseHueAppWidgetProvider.updateAllWidgets(context);
        fragment.onRemoteActionSaved();
    }
}
