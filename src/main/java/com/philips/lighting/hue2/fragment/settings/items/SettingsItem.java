package com.philips.lighting.hue2.fragment.settings.items;

import com.philips.lighting.hue2.common.list.ListItem;

/**
 * A settings row: a title, a subtitle under it and what a click on the row does.
 */
public abstract class SettingsItem extends ListItem {
    protected CharSequence titleText;
    protected int maxLines = 2;
    protected boolean arrowHidden;
    protected int titleColorRes;
    protected boolean enabled = true;

    public abstract void setTitle(Integer titleRes);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract SettingsItem setClickListener(ItemClickListener clickListener);

    public void setTitleRes(int titleRes) {
        setTitle(Integer.valueOf(titleRes));
    }

    /** A title given as text, in place of a title resource. */
    public void setTitle(CharSequence title) {
        titleText = title;
    }

    public SettingsItem withClickListener(ItemClickListener clickListener) {
        return setClickListener(clickListener);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void hideArrow() {
        arrowHidden = true;
    }

    public void setTitleColor(int colorRes) {
        titleColorRes = colorRes;
    }

    /** A row that is not enabled shows dimmed and takes no clicks. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
