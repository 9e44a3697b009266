/*
 * Builds the home & away list rows. The coming home and leaving home rows share one settings-row
 * recipe that differs only in view id and title. The geofence row is handed to its own item type.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway;

import android.location.Location;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceListItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.view.SwitchChangeListener;

/**
 * The rows of home & away: coming home, leaving home, and the geofence; a bridge that cannot run
 * it shows them disabled.
 */
public class HomeAndAwayItemFactory {

    public ListItem createComingHomeItem(boolean supported, ListItem.ItemClickListener clickListener) {
        return row(R.id.home_and_away_coming_home, R.string.Header_ComingHome, supported, clickListener);
    }

    public ListItem createLeavingHomeItem(boolean supported, ListItem.ItemClickListener clickListener) {
        return row(R.id.home_and_away_leaving_home, R.string.Header_LeavingHome, supported, clickListener);
    }

    public GeofenceListItem createGeofenceItem(GeofenceListItem.Listener listener, boolean enabled, Location location,
            boolean supported, SwitchChangeListener switchListener) {
        // The geofence row gets every argument as given, its own supported flag included.
        return new GeofenceListItem(listener, enabled, location, supported, switchListener);
    }

    private static ListItem row(int id, int titleRes, boolean supported, ListItem.ItemClickListener clickListener) {
        SettingsItem item = ListItemFactory.create();
        item.setTitleRes(titleRes);
        item.setId(id);
        // An unsupported bridge greys the row out, yet the click listener is attached in both
        // cases.
        item.setEnabled(supported);
        return item.withClickListener(clickListener);
    }
}
