package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.common.list.ItemListAdapter;

/** Once the known bridges' list shows its bridges again, the screen is no longer busy. */
final class BridgeListCallback implements Runnable {
    private final MainActivity activity;
    private final ItemListAdapter adapter;

    BridgeListCallback(MainActivity activity, ItemListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.getItemCount() > 0) {
            activity.setContentOverlay(false);
        }
    }
}
