/*
 * Turns the manager's known bridges into settings rows, in the manager's order. Each bridge gets
 * one row, and when asked, an update row right below it if it has an update. Both kinds of row
 * carry the bridge's identifier in their extras, so one click listener per kind serves every
 * bridge.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.view.formatters.connection.ConnectionLabelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the known bridges: each bridge with its connection (a click connects to it), and
 * under a bridge with a software update, a row that opens the update.
 */
final class BridgeListBuilder {
    private final BridgeManager bridgeManager;

    BridgeListBuilder(BridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
    }

    /** updateTask: null offers no update row. */
    List<ListItem> build(ListItem.ItemClickListener connectionTask, ListItem.ItemClickListener updateTask) {
        // Labels come from the application context, so building needs no activity.
        Context context = HuePlayApplication.getInstance();
        Bridge current = bridgeManager.getCurrentBridge();
        List<ListItem> items = new ArrayList<>();
        for (Bridge bridge : bridgeManager.getKnownBridges()) {
            // Compared by reference: only the very object the manager returns as current counts.
            boolean isCurrent = bridge == current;
            SettingsItemImpl item = new SettingsItemImpl();
            item.setTitle(bridge.getName());
            // Every row gets the manager's single connection state; isCurrent lets the formatter
            // tell the current bridge from the others.
            item.setSubtitle(ConnectionLabelFormatter.getLabel(context, bridgeManager.getConnectionState(), isCurrent));
            item.extras.putString("bridgeId", bridge.getIdentifier());
            item.extras.putBoolean("isCurrent", isCurrent);
            items.add(item.setClickListener(connectionTask));
            // A new UpdateChecker is made for each bridge; with updateTask null the check is
            // skipped.
            if (updateTask != null && new UpdateChecker().isUpdateAvailable(bridge)) {
                SettingsItemImpl update = new SettingsItemImpl();
                update.setTitle(Integer.valueOf(com.philips.lighting.hue2.R.string.Settings_SoftwareUpdate));
                update.extras.putString("bridgeId", bridge.getIdentifier());
                items.add(update.setClickListener(updateTask));
            }
        }
        return items;
    }
}
