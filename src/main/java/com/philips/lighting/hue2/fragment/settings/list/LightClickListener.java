package com.philips.lighting.hue2.fragment.settings.list;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.state.NavigationHelper;

/**
 * A click on a light of the lights screen opens its details; the item carries the light's unique
 * identifier in its extras.
 */
public class LightClickListener implements ListItem.ItemClickListener {
    public static final String EXTRA_LIGHT_ID = "lightUniqueId";

    private final NavigationHelper navigator;

    public LightClickListener(NavigationHelper navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(ListItem item) {
        navigator.openLightDetails(item.getExtras().getString(EXTRA_LIGHT_ID));
    }
}
