package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

/**
 * Makes the plain rows of the settings and routine screens.
 */
public final class ListItemFactory {
    private ListItemFactory() {
    }

    /** A row of explaining text, which takes no clicks. */
    public static ListItem createDescription(int textRes) {
        SettingsItemImpl item = new SettingsItemImpl();
        item.setTitle(Integer.valueOf(textRes));
        return item;
    }

    /** A row of a choice: the chosen one carries a mark. */
    public static SettingsItem createCheckItem(boolean checked) {
        SettingsItemImpl item = new SettingsItemImpl();
        item.setIcon(checked ? R.drawable.time_zone_selected : 0);
        return item;
    }
}
