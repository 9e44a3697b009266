package com.philips.lighting.hue2.fragment.scenes.editscene;

import com.philips.lighting.hue2.activity.ScenePictureInfo;
import com.philips.lighting.hue2.common.model.SceneSource;

/**
 * The scene that is being edited, shared by the editor and its picture screens (the picture
 * chooser and the crop screen): one at a time, from the editor's start to its end. Both names,
 * instance and pictureInfo, hold the same state.
 */
public final class SceneEditState extends ScenePictureInfo {
    public static SceneEditState instance;
    public static ScenePictureInfo pictureInfo;

    private boolean nameSet;

    private SceneEditState(int groupId, String sceneId, SceneSource source) {
        this.groupId = groupId;
        this.sceneId = sceneId;
        this.source = source;
    }

    /** Starts editing a scene of the group (a new one without a scene id). */
    public static SceneEditState begin(int groupId, String sceneId, SceneSource source) {
        instance = new SceneEditState(groupId, sceneId, source);
        pictureInfo = instance;
        return instance;
    }

    /** The editor is gone: its picture screens close. */
    public static void end() {
        instance = null;
        pictureInfo = null;
    }

    /** Forgets the chosen picture, before another is chosen. */
    public void reset() {
        removeImage();
    }

    /** Whether the user named the scene (a picture's name then no longer names it). */
    public boolean isNameSet() {
        return nameSet;
    }

    /** The name the user gave the scene. */
    public void setName(String name) {
        title = name;
        nameSet = true;
    }
}
