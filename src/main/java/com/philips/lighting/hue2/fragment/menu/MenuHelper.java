/*
 * Applies the bridge connection to a toolbar menu by enabling or disabling every item together.
 */
package com.philips.lighting.hue2.fragment.menu;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.fragment.BaseFragment;

/** Fills a screen's toolbar menu: its items are enabled only while the screen's bridge is connected. */
public final class MenuHelper {
    private final BaseFragment fragment;

    public MenuHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void populate(Menu menu) {
        // Read once, so all items get the same state.
        final boolean connected = fragment.isBridgeConnected();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(connected);
        }
    }

    /**
     * Does nothing if the activity has no toolbar.
     */
    public void refresh(MainActivity activity) {
        final Toolbar toolbar = activity.getToolbar();
        if (toolbar != null) {
            populate(toolbar.getMenu());
        }
    }
}
