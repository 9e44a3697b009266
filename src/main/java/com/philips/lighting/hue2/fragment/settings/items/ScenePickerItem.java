package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.domain.model.scene.Scene;

/**
 * A scene of a scene selection; the chosen one is selected.
 */
public class ScenePickerItem extends SceneItem {
    private boolean selected;

    public ScenePickerItem(Scene scene) {
        super(scene);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
