package com.philips.lighting.hue2.fragment.settings.accessory;

import com.philips.lighting.hue2.common.list.ListItem;

/**
 * The settings rows of an accessory.
 */
public final class AccessorySettingsItems {
    private AccessorySettingsItems() {
    }

    /** What a click on one of the rows does; the row carries its kind in its extras. */
    public abstract static class ClickHandler implements ListItem.ItemClickListener {
    }
}
