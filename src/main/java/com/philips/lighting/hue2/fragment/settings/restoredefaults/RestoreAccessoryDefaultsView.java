package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.error.ErrorMessage;

import java.util.List;

/**
 * The restore defaults screen as its presenter sees it.
 */
public interface RestoreAccessoryDefaultsView {
    void setBusy(boolean busy);

    /** Asks whether the accessory's behaviour may be cleaned. */
    void showCleanConfirmation();

    void showRooms(List<ListItem> items);

    void showNotification(ErrorMessage errorMessage);

    /** Back to the accessories. */
    void close();
}
