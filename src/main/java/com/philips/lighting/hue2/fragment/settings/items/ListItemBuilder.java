package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.common.list.ListItem;

/**
 * Builds a settings row with an icon and a title.
 */
public class ListItemBuilder {
    private int iconRes;
    private int titleRes;

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public ListItem build(ListItem.ItemClickListener clickListener) {
        SettingsItemImpl item = new SettingsItemImpl();
        item.setIcon(iconRes);
        item.setTitle(titleRes);
        return item.setClickListener(clickListener);
    }
}
