package com.philips.lighting.hue2.fragment.settings.bridgelist;

import androidx.recyclerview.widget.RecyclerView;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

/**
 * Follows the rows of the known bridges' list: its empty view shows while there is none, and the
 * callback hears of each change.
 */
public class BridgeListObserver extends RecyclerView.AdapterDataObserver {
    private final EmptyRecyclerView list;
    private final Runnable callback;

    public BridgeListObserver(EmptyRecyclerView list, Runnable callback) {
        this.list = list;
        this.callback = callback;
        list.getAdapter().registerAdapterDataObserver(this);
    }

    @Override
    public void onChanged() {
        list.updateEmptyState();
        callback.run();
    }
}
