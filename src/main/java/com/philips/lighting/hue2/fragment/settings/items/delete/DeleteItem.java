package com.philips.lighting.hue2.fragment.settings.items.delete;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;

/**
 * The row that deletes what the screen shows, in red.
 */
public class DeleteItem extends SettingsItemImpl {

    public DeleteItem() {
        setTitleColor(R.color.red);
    }
}
