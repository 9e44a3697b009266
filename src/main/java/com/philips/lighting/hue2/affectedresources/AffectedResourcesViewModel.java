/*
 * Resolves the screen's arguments (a scene, zone or room id) against the current bridge state,
 * collects the resources tied to it and publishes a Listed state; confirmDeletion then runs a
 * GroupDeleteOperation over the same group, scene and affected items. The state goes Listed, then
 * Loading while the bridge works, then Done on success or back to Listed on failure, and the
 * deleting flag that canLeave reads covers the same span.
 */
package com.philips.lighting.hue2.affectedresources;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.business.delete.GroupDeleteOperation;
import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.resolver.GroupResolver;
import com.philips.lighting.hue2.ui.affected.AffectedItem;
import com.philips.lighting.hue2.ui.affected.AffectedResourcesBuilder;
import com.philips.lighting.hue2.util.IterableUtils;

import java.util.Collections;
import java.util.List;

import hue.libraries.hueaction.AffectedResourcesArgs;

/**
 * The deletion of a room, zone or scene of the connected bridge, waiting for the user: it lists
 * what goes with it, and deletes it all only when confirmed. While it deletes, the screen is not
 * left.
 */
public final class AffectedResourcesViewModel extends ViewModel {
    private final AffectedResourcesArgs args;
    private final MutableLiveData<AffectedResourcesState> state = new MutableLiveData<>();
    /**
     * Cleared in the operation's callback, which posts its state with postValue; volatile makes
     * that write visible to the thread that calls canLeave.
     */
    private volatile boolean deleting;
    private Group group;
    private Scene scene;
    private List<AffectedItem> affected = Collections.emptyList();

    AffectedResourcesViewModel(AffectedResourcesArgs args) {
        this.args = args;
    }

    public LiveData<AffectedResourcesState> getState() {
        return state;
    }

    public boolean canLeave() {
        return !deleting;
    }

    /** Lists what the deletion takes with it, as the bridge has it now (once). */
    public void attach(Context context) {
        // A later call keeps the first listing and the group and scene resolved then.
        if (state.getValue() != null) {
            return;
        }
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getBridge();
        int title;
        int explanation;
        if (args instanceof AffectedResourcesArgs.Scene) {
            scene = bridge.getBridgeState().getScene(((AffectedResourcesArgs.Scene) args).getSceneId());
            // The scene's group is looked up only when the scene exists and names one; otherwise
            // group stays null.
            group = scene == null || scene.getGroupIdentifier() == null ? null : bridge.getBridgeState().getGroup(scene.getGroupIdentifier());
            title = R.string.Header_DeleteScene;
            explanation = R.string.DeleteScene_Explanation;
        } else {
            boolean zone = args instanceof AffectedResourcesArgs.Zone;
            // Arguments that are neither Scene nor Zone are cast as Room; the bridge keys groups
            // by string, so id 7 is looked up as "7".
            int groupId = zone ? ((AffectedResourcesArgs.Zone) args).getZoneId() : ((AffectedResourcesArgs.Room) args).getRoomId();
            group = bridge.getBridgeState().getGroup(Integer.toString(groupId));
            title = zone ? R.string.Header_DeleteZone : R.string.Header_DeleteRoom;
            explanation = zone ? R.string.DeleteZone_Explanation : R.string.DeleteRoom_Explanation;
        }
        // When nothing resolves, affected stays empty and the name falls back to an empty string;
        // the list still shows, but confirmDeletion refuses.
        if (group != null || scene != null) {
            affected = AffectedResourcesBuilder.find(bridge, group, scene);
        }
        String name = scene != null ? scene.getName() : group != null ? group.getName() : "";
        state.setValue(new AffectedResourcesState.Listed(
                new AffectedResourcesBuilder(context, RoomRepository.getInstance(), 0, affected, group, bridge,
                        AppStateHolder.instance.getResourceCache()).getItems(),
                context.getString(title), context.getString(explanation, name)));
    }

    /** Deletes it with all that goes with it; the state is Done once the bridge took it all. */
    public void confirmDeletion(Context context) {
        AffectedResourcesState listed = state.getValue();
        // Returns early during a running deletion, before attach has listed, or when neither group
        // nor scene exists.
        if (deleting || listed == null || group == null && scene == null) {
            return;
        }
        // The flag and Loading are set before the operation starts, so a repeat call returns early
        // and the screen cannot be left meanwhile.
        deleting = true;
        state.setValue(new AffectedResourcesState.Loading(listed));
        boolean ofScene = args instanceof AffectedResourcesArgs.Scene;
        // A scene deletion takes no other scenes with it; a room or zone deletion also takes the
        // scenes of its group.
        new GroupDeleteOperation(CurrentBridgeProvider.INSTANCE.getBridgeWrapper(), context, group, scene,
                IterableUtils.map(affected, new GroupResolver()),
                ofScene ? Collections.<Scene>emptyList() : AffectedResourcesBuilder.scenesOf(CurrentBridgeProvider.INSTANCE.getBridge(), group),
                ofScene ? GroupDeleteOperation.Action.ON_DELETE_SCENE : GroupDeleteOperation.Action.ON_DELETE_ROOM,
                taken -> {
                    // Only a TRUE result counts as success; false or null restores the same
                    // listing so the user can try again.
                    deleting = false;
                    state.postValue(Boolean.TRUE.equals(taken) ? new AffectedResourcesState.Done(listed)
                            : new AffectedResourcesState.Listed(listed.getItems(), listed.getTitle(), listed.getExplanation()));
                }).execute();
    }
}
