package com.philips.lighting.hue2.view.scene.search;

import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.fragment.settings.items.ScenePickerItem;

import java.util.List;

/**
 * Finds the row of a stored scene in a scene list.
 */
public final class SceneFinder {
    private SceneFinder() {
    }

    /** The row of the scene with this identifier; null if none. */
    public static ScenePickerItem find(String sceneId, List<SceneItem> items) {
        for (SceneItem item : items) {
            if (item instanceof ScenePickerItem && item.getScene() != null && sceneId.equals(item.getScene().getIdentifier())) {
                return (ScenePickerItem) item;
            }
        }
        return null;
    }
}
