package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.common.list.ListItem;

/**
 * A settings row: a title, a subtitle under it and what a click on the row does.
 */
public abstract class SettingsItem extends ListItem {
    public abstract void setTitle(Integer titleRes);

    /** A title that is no string resource (e.g. "10 minutes"). */
    public abstract void setTitle(String title);

    public void setTitleRes(int titleRes) {
        setTitle(Integer.valueOf(titleRes));
    }

    public ListItem withClickListener(ItemClickListener clickListener) {
        return setClickListener(clickListener);
    }

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract SettingsItem setClickListener(ItemClickListener clickListener);
}
