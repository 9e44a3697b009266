/*
 * Declares what the scenes presenter can ask of its screen: scroll to or click a scene by its list
 * position, show or dismiss a scene's options, ask to rename or delete it, take the adapter and
 * scroll listener, and show whether it is loading.
 */
package com.philips.lighting.hue2.fragment.scenes;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.view.scene.SceneAdapter;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

/** What the scenes presenter shows through its screen. */
public interface ScenesView {
    void setCallback(RoomScenesFragment.SceneListener callback);

    void scrollToPosition(int position);

    void clickScene(int position);

    void setScrollListener(RecyclerView.OnScrollListener listener);

    void dismissOptions();

    void showRenameDialog(SceneItem scene);

    void confirmDelete(SceneItem scene);

    void showOptions(SceneItem scene, boolean editable);

    void setSceneId(String sceneId);

    void notifySceneListUpdated();

    void setSceneAdapter(SceneAdapter sceneAdapter);

    void refreshScenes();

    void onLoadingChanged(boolean isLoading);
}
