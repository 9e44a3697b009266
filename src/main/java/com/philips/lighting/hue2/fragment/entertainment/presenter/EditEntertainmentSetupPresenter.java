package com.philips.lighting.hue2.fragment.entertainment.presenter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.entertainment.model.EntertainmentSetup;
import com.philips.lighting.hue2.fragment.entertainment.view.EditEntertainmentSetupView;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An entertainment area being changed: its name, lights and proxy light are kept here until
 * saved (PUT /groups/&lt;id&gt;); its rows open the screens that change them. The area can be
 * tested only over the local connection, and not while another app streams to it.
 */
public class EditEntertainmentSetupPresenter {
    /** What a row of the edit screen opens. */
    public enum Selection { LIGHTS, PLACEMENT, PROXY }

    private final String groupId;
    private final EditEntertainmentSetupView view;
    private final GroupManager groupManager;
    private final NavigationHelper navigator;
    private final Bridge bridge;
    private final EntertainmentSetup setup;
    private final StreamController streamController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean stopSyncOffered;

    public EditEntertainmentSetupPresenter(String groupId, EditEntertainmentSetupView view, GroupManager groupManager,
            NavigationHelper navigator, Bridge bridge) {
        this.groupId = groupId;
        this.view = view;
        this.groupManager = groupManager;
        this.navigator = navigator;
        this.bridge = bridge;
        Group group = getGroup();
        this.setup = group != null ? new EntertainmentSetup(group) : null;
        this.streamController = new StreamController(groupManager, groupId);
    }

    private Group getGroup() {
        Group group = bridge != null ? bridge.getBridgeState().getGroup(groupId) : null;
        return group != null && group.getGroupType() == GroupType.ENTERTAINMENT ? group : null;
    }

    /** The area being changed; null when the bridge has no such area. */
    public EntertainmentSetup getSetup() {
        return setup;
    }

    public StreamController getStreamController() {
        return streamController;
    }

    public void onItemSelected(Selection selection) {
        Group group = getGroup();
        if (group == null) {
            return;
        }
        EntertainmentSetupState.INSTANCE.setGroup(group);
        switch (selection) {
            case LIGHTS:
                navigator.showLightSelection(new ArrayList<>(setup.getLightIds()), true);
                break;
            case PLACEMENT:
                navigator.showLightsPlacement(new ArrayList<>(setup.getLightIds()));
                break;
            default:
                navigator.showProxyNodeSelection(new ArrayList<>(setup.getLightIds()), groupId, getRoomIds());
                break;
        }
    }

    /** The rooms that hold lights of the area. */
    private List<Integer> getRoomIds() {
        List<Integer> roomIds = new ArrayList<>();
        for (Group room : bridge.getBridgeState().getGroups()) {
            if (room.getGroupType() == GroupType.ROOM && !java.util.Collections.disjoint(room.getLightIds(), setup.getLightIds())) {
                roomIds.add(Integer.parseInt(room.getIdentifier()));
            }
        }
        return roomIds;
    }

    public void updateName(String name) {
        if (!Objects.equals(name, setup.getName())) {
            setup.setName(name);
            view.setBusy(false);
        }
    }

    public void setLightIds(List<String> lightIds) {
        setup.setLightIds(lightIds);
        view.setBusy(false);
    }

    public void setLightLocations(List<GroupLightLocation> locations) {
        setup.setLightLocations(locations);
    }

    /** The placement picked how the proxy light is chosen; a light picked by hand stays. */
    public void setProxy(ProxyMode proxyMode, String groupIdentifier) {
        setup.setProxy(proxyMode, proxyMode == ProxyMode.MANUAL ? setup.getProxyNode() : null);
    }

    /** True when this changes the area's proxy light. */
    public boolean selectProxy(ProxyMode proxyMode, String proxyNode) {
        if (proxyMode == setup.getProxyMode() && Objects.equals(proxyNode, setup.getProxyNode())) {
            return false;
        }
        setup.setProxy(proxyMode, proxyNode);
        view.setBusy(false);
        return true;
    }

    /** Saves the area; a blank name keeps the one it has. */
    public void save(Resources resources) {
        Group group = getGroup();
        String name = setup.getName() == null || setup.getName().trim().isEmpty() ? (group != null ? group.getName() : "")
                : setup.getName().trim();
        view.setBusy(true);
        groupManager.updateEntertainmentSetup(groupId, name, setup.getLocations(), setup.getProxyMode(), setup.getProxyNode(),
                answer(view::navigateBack));
    }

    public void deleteGroup(String groupId) {
        view.setBusy(true);
        groupManager.deleteGroup(groupId, answer(view::navigateBack));
    }

    /** The bridge's answer on the main thread: on success the action runs. */
    private BridgeResponseCallback answer(Runnable onSuccess) {
        return (b, code, responses, errors) -> mainHandler.post(() -> {
            if (!view.isAdded()) {
                return;
            }
            view.onBridgeResponse(code, errors);
            if (code == ReturnCode.SUCCESS && errors.isEmpty()) {
                onSuccess.run();
            }
        });
    }

    /** The area's stream is started or stopped; once stopped, the screen is left. */
    public void setSyncActive(boolean active) {
        streamController.setActive(active, () -> {
            if (!active && view.isAdded()) {
                view.navigateBack();
            }
        });
    }

    /** Another app's stream to the area is stopped, so that the area can be tested. */
    public void stopSync() {
        groupManager.setStreamActive(groupId, false, (b, code, responses, errors) -> mainHandler.post(() -> {
            if (view.isAdded()) {
                view.refreshList();
            }
        }));
    }

    public void onConnectionStateChanged(ConnectionState connectionState) {
        if (connectionState == ConnectionState.CONNECTED) {
            view.hideRemoteConnectionError();
            Group group = getGroup();
            if (group != null && group.isStreamActive() && !stopSyncOffered) {
                stopSyncOffered = true;
                view.showStopSyncBanner();
            }
        } else {
            view.showRemoteConnectionError();
        }
        view.updateView();
    }
}
