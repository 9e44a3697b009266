package common.base.utils.resources;

import android.content.ContentResolver;
import android.content.res.Resources;

/**
 * Addresses of the app's resources that image loaders and content readers take
 * ("android.resource://package/type/name").
 */
public final class ResourceUris {
    private ResourceUris() {
    }

    public static String toUri(int resId, Resources resources) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resId) + "/"
                + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId);
    }
}
