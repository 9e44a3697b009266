package com.philips.lighting.hue2.fragment.scenes.editscene;

/**
 * The host of the scene editor's page: it shows whether the scene can be saved and whether the
 * page is busy, and closes when the user leaves without saving.
 */
public interface SceneEditorListener {
    void onSaveEnabledChanged(boolean canSave);

    void onLoadingChanged(boolean isLoading);

    void onCancel();
}
