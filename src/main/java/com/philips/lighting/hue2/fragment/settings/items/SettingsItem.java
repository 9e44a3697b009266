package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.common.list.ListItem;

/**
 * A settings row: a title, a subtitle under it and what a click on the row does.
 */
public abstract class SettingsItem extends ListItem {
    public abstract void setTitle(Integer titleRes);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract SettingsItem setClickListener(ItemClickListener clickListener);
}
