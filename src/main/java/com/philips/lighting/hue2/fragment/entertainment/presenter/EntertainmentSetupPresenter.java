/*
 * Lists the connected bridge's entertainment groups and handles the setup screen's clicks and
 * connection changes. onResume and onPause set a flag, and onStateUpdate does nothing while that
 * flag is off. A clicked row's GROUP_ID extra picks the group, which is then stored in the shared
 * EntertainmentSetupState.
 */
package com.philips.lighting.hue2.fragment.entertainment.presenter;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentSetupView;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.ArrayList;
import java.util.List;

/**
 * The entertainment areas of the connected bridge: lists them, starts a new one, opens one to
 * change where its lights stand.
 */
public class EntertainmentSetupPresenter {
    /**
     * Key under which a row's extras hold its group identifier, read in onItemClick.
     */
    public static final String GROUP_ID = "groupId";

    private final BridgeManager bridgeManager;
    private final EntertainmentSetupView view;
    private final Context context;
    /**
     * True only between onResume and onPause or onDestroyView; it gates onStateUpdate.
     */
    private boolean resumed;

    public EntertainmentSetupPresenter(BridgeManager bridgeManager, EntertainmentSetupView view, Context context) {
        this.bridgeManager = bridgeManager;
        this.view = view;
        this.context = context;
    }

    /** The connected bridge's entertainment areas. */
    public List<Group> getSetups() {
        List<Group> setups = new ArrayList<>();
        // Without a current bridge the list is empty.
        Bridge bridge = bridgeManager.getCurrentBridge();
        if (bridge != null) {
            for (Group group : bridge.getBridgeState().getGroups()) {
                if (group.getGroupType() == GroupType.ENTERTAINMENT) {
                    setups.add(group);
                }
            }
        }
        return setups;
    }

    public Context getContext() {
        return context;
    }

    public void onAddClick() {
        view.showEmptyState();
    }

    /** An area was picked: its lights are placed again. */
    public void onItemClick(ListItem item) {
        Bridge bridge = bridgeManager.getCurrentBridge();
        Group group = bridge == null ? null : bridge.getBridgeState().getGroup(item.extras.getString(GROUP_ID, ""));
        if (group != null) {
            // The group goes into the shared EntertainmentSetupState before the view is told, so
            // the state is already set when the view reacts.
            EntertainmentSetupState.INSTANCE.setGroup(group);
            view.setSearchQuery(group.getIdentifier());
        }
    }

    /** The list changed under the user (a removed area): it is filled again from the bridge. */
    public void onItemsChanged(List<ListItem> items, ResultCallback<Boolean> resultCallback) {
        view.startSetup();
        // The callback gets true when the row count no longer matches the number of entertainment
        // groups on the bridge, e.g. 3 rows against 2 groups.
        resultCallback.onResult(items.size() != getSetups().size());
    }

    public void onResume() {
        resumed = true;
        // Applies the current state at once, because updates that arrived while paused were
        // dropped.
        onStateUpdate(bridgeManager.getConnectionState());
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroyView() {
        resumed = false;
    }

    public void onStateUpdate(ConnectionState2 state) {
        if (!resumed) {
            return;
        }
        // An area is set up over the local network only.
        if (state == ConnectionState2.CONNECTED_REMOTELY) {
            view.showRemoteErrorBanner();
        } else {
            view.dismissRemoteErrorBanner();
            if (!state.isConnected()) {
                view.showConnectionBanner();
            }
        }
        view.refresh();
    }
}
