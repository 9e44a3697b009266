/*
 * Maps a scene picture's name to its file in the app's private storage, or to a URI string that
 * image loaders accept.
 */
package com.philips.lighting.hue2.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

/** Where the app keeps the pictures of its scenes. */
public final class SceneImageUtils {

    private SceneImageUtils() {
    }

    public static File getImageFile(String imageName, Context context) {
        // Pictures live in a "scenes" folder under the app's private files directory.
        return new File(new File(context.getFilesDir(), "scenes"), imageName);
    }

    public static String getImageUrl(String imageName, Context context) {
        return Uri.fromFile(getImageFile(imageName, context)).toString();
    }

    public static String getResourceUrl(int resource, Resources resources) {
        return "android.resource://" + resources.getResourcePackageName(resource) + "/"
                + resources.getResourceTypeName(resource) + "/" + resources.getResourceEntryName(resource);
    }
}
