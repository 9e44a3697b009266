package com.philips.lighting.hue2.fragment.settings.controls;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;

import java.util.List;

/**
 * Finds the row of a device (its "deviceId") in a list.
 */
public final class DeviceItemFinder {
    private DeviceItemFinder() {
    }

    /** The row; null if none. */
    public static ListItemBuilder find(String deviceId, List<ListItem> items) {
        for (ListItem item : items) {
            if (item instanceof ListItemBuilder && deviceId.equals(item.extras.getString("deviceId"))) {
                return (ListItemBuilder) item;
            }
        }
        return null;
    }
}
