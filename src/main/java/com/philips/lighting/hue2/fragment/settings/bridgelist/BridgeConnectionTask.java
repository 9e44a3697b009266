/*
 * Handles a click on a known bridge's row. The bridge is looked up by the "bridgeId" extra of the
 * row; when found, the search stops, the busy callback runs, the bridge is selected and connected
 * through the app's bridge manager, and the list update then runs on the UI thread.
 */
package com.philips.lighting.hue2.fragment.settings.bridgelist;

import android.app.Activity;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.tools.BridgeConnector;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.bridgesearch.BridgeSearchController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A click on a known bridge's row: the search stops, the screen shows it is busy and the app
 * connects to that bridge; the list then shows it.
 */
public class BridgeConnectionTask implements ListItem.ItemClickListener {
    private final BridgeSearchController searchController;
    private final Function0<Unit> setBusy;
    private final Runnable updateList;
    private final HuePlayApplication application;
    private final Activity activity;

    public BridgeConnectionTask(BridgeSearchController searchController, BridgeConnector bridgeConnector, Function0<Unit> setBusy,
                                Runnable updateList, HuePlayApplication application, Activity activity) {
        this.searchController = searchController;
        this.setBusy = setBusy;
        this.updateList = updateList;
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void onItemClick(ListItem item) {
        // The row carries only the bridge's id; the bridge manager turns it into the bridge.
        Bridge bridge = application.getBridgeManager().findBridge(item.getExtras().getString("bridgeId"));
        if (bridge == null) {
            // An id the bridge manager does not know undoes the click, and nothing else happens:
            // no stop, no busy state, no connect.
            item.cancelClick();
            return;
        }
        // The search is stopped before connecting.
        searchController.stop();
        setBusy.invoke();
        application.getBridgeManager().selectBridge(bridge);
        application.getBridgeManager().connect(bridge, false);
        // Activity.runOnUiThread runs the update at once when already on the UI thread, else posts
        // it there.
        activity.runOnUiThread(updateList);
    }
}
