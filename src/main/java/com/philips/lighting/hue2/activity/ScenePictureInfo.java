package com.philips.lighting.hue2.activity;

import com.philips.lighting.hue2.common.model.SceneSource;

/**
 * The picture of a scene being edited: where it comes from (a file or content address, or one of
 * the app's pictures), where its saved copy and the cropped part are, and the part of it that was
 * kept; with the scene's group, id (null for a new scene), source and title.
 */
public class ScenePictureInfo {
    public String sceneId;
    public int groupId;
    public SceneSource source = SceneSource.CUSTOM;
    public String title;

    public String imagePath;
    public String imageUri;
    public int imageResId;
    public String matrixKey;
    public String croppedImagePath;
    /** left, top, right, bottom as fractions of the picture; null when none was kept. */
    public float[] cropRegion;

    public boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    /** Whether a picture was chosen. */
    public boolean hasImage() {
        return imagePath != null || imageUri != null || imageResId != 0;
    }

    /** The scene keeps no picture. */
    public void removeImage() {
        imagePath = null;
        imageUri = null;
        imageResId = 0;
        matrixKey = null;
        croppedImagePath = null;
        cropRegion = null;
    }
}
