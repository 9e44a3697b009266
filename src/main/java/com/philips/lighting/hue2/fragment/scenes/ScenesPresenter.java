package com.philips.lighting.hue2.fragment.scenes;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.common.scenegroup.SceneGroup;
import com.philips.lighting.hue2.common.scenes.SceneEditPolicy;
import com.philips.lighting.hue2.fragment.scenes.editscene.NewSceneEditorActivity;
import com.philips.lighting.hue2.view.scene.SceneAdapter;
import com.philips.lighting.hue2.view.scene.SceneEditListener;
import com.philips.lighting.hue2.view.scene.SceneItemClickListener;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * The scenes of a room: a tap recalls a scene on the bridge and marks it as the room's current
 * one, its edit button offers editing, renaming and deleting; the list follows the bridge.
 */
public class ScenesPresenter implements SceneItemClickListener, SceneEditListener {
    static final int REQUEST_EDIT_SCENE = 9;

    private final BridgeWrapper bridgeWrapper;
    private final SceneGroup sceneGroup;
    private final RoomScenesFragment.SceneListener listener;
    private final MainActivity activity;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final SceneAdapter adapter = new SceneAdapter();
    private ScenesView view;
    private Disposable sceneUpdates;

    public ScenesPresenter(BridgeWrapper bridgeWrapper, SceneGroup sceneGroup, RoomScenesFragment.SceneListener listener,
                           MainActivity activity) {
        this.bridgeWrapper = bridgeWrapper;
        this.sceneGroup = sceneGroup;
        this.listener = listener;
        this.activity = activity;
        adapter.setItemClickListener(this);
        adapter.setEditListener(this);
    }

    public void attachView(ScenesView view) {
        this.view = view;
        view.setSceneAdapter(adapter);
        refresh();
    }

    public void detachView() {
        view = null;
    }

    /** Follows the bridge's scenes while the screen is in front. */
    public void start() {
        sceneUpdates = bridgeWrapper.getSceneUpdates().subscribe(unit -> mainThread.post(this::refresh));
        refresh();
    }

    public void stop() {
        if (sceneUpdates != null) {
            sceneUpdates.dispose();
            sceneUpdates = null;
        }
    }

    /** Shows the group's scenes as the bridge state holds them. */
    public void refresh() {
        adapter.setScenes(sceneGroup.getScenes());
        if (view == null) {
            return;
        }
        view.notifySceneListUpdated();
        if (adapter.getItemCount() == 0 && listener != null) {
            listener.onSceneListEmpty();
        }
    }

    /** Recalls the scene with this id, as a tap on its card does; null or an unknown id selects none. */
    public void selectScene(String sceneId) {
        int position = adapter.positionOf(sceneId);
        if (sceneId == null || position < 0 || view == null) {
            return;
        }
        view.scrollToPosition(position);
        final ScenesView target = view;
        // A page whose view is gone by then clicks nothing.
        mainThread.post(() -> {
            if (view == target) {
                target.clickScene(position);
            }
        });
    }

    /** While the bridge is out of reach a tap on a card recalls nothing (the card shakes). */
    public void setOffline(boolean offline) {
        adapter.setItemClickListener(offline ? null : this);
    }

    @Override
    public void onSceneItemClicked(SceneItem scene, int position, int[] center, View card) {
        Scene bridgeScene = scene.getScene().getScene();
        bridgeScene.recall(BridgeConnectionType.LOCAL, logErrors("recall", scene));
        adapter.setSelected(position);
        if (listener != null) {
            listener.onScenesChanged(scene.getScene(), center);
        }
    }

    @Override
    public void onSceneItemEdit(SceneItem scene, int position) {
        if (view != null) {
            view.showOptions(scene, SceneEditPolicy.canEdit(scene.getScene()));
        }
    }

    /** Opens the scene editor for the scene; its result comes back to the main activity. */
    public void onEditSelected(SceneItem scene) {
        Intent intent = new Intent(activity, NewSceneEditorActivity.class)
                .putExtra("EXTRA_ROOM_ID", sceneGroup.getGroupId())
                .putExtra("EXTRA_SCENE_ID", scene.getScene().getIdentifier());
        activity.startActivityForResult(intent, REQUEST_EDIT_SCENE);
    }

    public void onRenameSelected(SceneItem scene) {
        if (view != null) {
            view.showRenameDialog(scene);
        }
    }

    public void onDeleteSelected(SceneItem scene) {
        if (view != null) {
            view.confirmDelete(scene);
        }
    }

    /** Gives the scene the name; an empty name keeps the old one. */
    public void renameScene(SceneItem scene, String name) {
        if (name.isEmpty() || name.equals(scene.getName())) {
            return;
        }
        send("PUT", "/scenes/" + scene.getScene().getIdentifier(),
                JsonMapperProvider.getJsonMapper().createObjectNode().put("name", name), scene);
    }

    public void deleteScene(SceneItem scene) {
        send("DELETE", "/scenes/" + scene.getScene().getIdentifier(), null, scene);
    }

    private void send(String method, String path, com.fasterxml.jackson.databind.node.ObjectNode body, SceneItem scene) {
        setLoading(true);
        BridgeResponseCallback log = logErrors(method, scene);
        bridgeWrapper.getBridge().sendChange(method, path, body, BridgeConnectionType.LOCAL,
                (bridge, returnCode, responses, errors) -> {
                    log.handleCallback(bridge, returnCode, responses, errors);
                    mainThread.post(() -> {
                        setLoading(false);
                        refresh();
                    });
                });
    }

    private void setLoading(boolean loading) {
        if (view != null) {
            view.onLoadingChanged(loading);
        }
    }

    private static BridgeResponseCallback logErrors(String what, SceneItem scene) {
        return (bridge, returnCode, responses, errors) -> {
            if (!errors.isEmpty()) {
                Timber.w("Scene %s: %s failed: %s", scene.getScene().getIdentifier(), what, errors);
            }
        };
    }
}
