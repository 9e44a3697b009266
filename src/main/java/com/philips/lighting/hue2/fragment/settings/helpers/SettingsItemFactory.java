/*
 * Creates the About list in a fixed order: the header item, a bridge software row whose subtitle
 * comes from the data source, and a licences row that navigates when clicked.
 */
package com.philips.lighting.hue2.fragment.settings.helpers;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.AboutItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;

import app.bridge.core.data.SettingsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the settings screens.
 */
public class SettingsItemFactory {

    /** The About screen: its head (the app's version), the bridge's software and the open-source licences. */
    public List<ListItem> createAboutItems(MainActivity activity, BridgeWrapper bridgeWrapper, SettingsDataSource dataSource) {
        List<ListItem> items = new ArrayList<>();
        items.add(new AboutItem());

        // The version is read once, when the list is built, so a newer version shows only in a
        // rebuilt list.
        SettingsItem bridgeSoftware = new SettingsItemImpl();
        bridgeSoftware.setTitle(R.string.About_BridgeSoftware);
        bridgeSoftware.setSubtitle(dataSource.getBridgeSoftwareVersion(bridgeWrapper));
        bridgeSoftware.setId(R.id.about_bridge_software);
        items.add(bridgeSoftware);

        SettingsItem licenses = new SettingsItemImpl();
        licenses.setTitle(R.string.About_OpenSourceLicensesLink);
        // The listener keeps the activity and asks for its navigation helper only on click, so the
        // helper in use at that time opens the licences.
        licenses.setClickListener(item -> activity.getNavigationHelper().openOpenSourceLicenses());
        licenses.setId(R.id.about_open_source_licenses);
        items.add(licenses);
        return items;
    }
}
