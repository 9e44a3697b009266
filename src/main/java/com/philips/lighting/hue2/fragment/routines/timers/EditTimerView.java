package com.philips.lighting.hue2.fragment.routines.timers;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.SelectionListFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;

import java.util.List;

/**
 * The timer editor as its presenter drives it.
 */
public interface EditTimerView {
    void updateItemAt(ListItem item, int position);

    void updateItems(List<ListItem> items);

    /** What a click on the delete row does. */
    ListItem.ItemClickListener createDeleteHandler();

    /** What a click on the duration row does. */
    ListItem.ItemClickListener createTimeClickHandler();

    void onCancel();

    void onSaveStarted();

    void onSaveFinished();

    void onEventFailed(ErrorMessage errorMessage);

    void onSaveErrors(Iterable<HueError> errors);

    /** Where the bridge's routines are managed. */
    void openSettings();

    void openDaySelection(SelectionListFragment.Builder builder);

    /** The choice of the groups (what-to-control screen). */
    void openRoomSelection();

    /** The choice of what a group does when the timer ends. */
    void showSettingsList(SettingsListFragment.Args args);
}
