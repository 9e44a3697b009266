package com.philips.lighting.hue2.fragment.settings.bridgelist;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.bridgesearch.BridgeSearchController;
import com.philips.lighting.hue2.state.NavigationHelper;

/** A click on a bridge's update row: the search stops and the bridge's software update opens. */
public class BridgeUpdateTask implements ListItem.ItemClickListener {
    private final BridgeSearchController searchController;
    private final NavigationHelper navigator;

    public BridgeUpdateTask(BridgeSearchController searchController, NavigationHelper navigator) {
        this.searchController = searchController;
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(ListItem item) {
        searchController.stop();
        navigator.showBridgeSoftwareUpdate(false);
    }
}
