/*
 * Looks up the image file named by the scene and decodes it. The result is scaled to the fixed
 * width and height given, which does not keep the picture's aspect ratio.
 */
package com.philips.lighting.hue2.view.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.util.SceneImageUtils;

import java.io.File;

/** The picture of a scene the app keeps, at the size asked for; null for a scene without one. */
public class SceneImageLoader {
    private final Context context;
    private final int width;
    private final int height;

    public SceneImageLoader(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public Bitmap loadBitmap(SceneData scene) {
        // A null scene or one without an image name returns null before any file is touched.
        if (scene == null || TextUtils.isEmpty(scene.getImageName())) {
            return null;
        }
        File file = SceneImageUtils.getImageFile(scene.getImageName(), context);
        // decodeFile returns null when the file is missing or cannot be decoded, and then this
        // method returns null too.
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // Scaled with filtering on, into a new bitmap.
        return picture == null ? null : Bitmap.createScaledBitmap(picture, width, height, true);
    }
}
