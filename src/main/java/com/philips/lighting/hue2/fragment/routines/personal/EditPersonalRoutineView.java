package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;

import java.util.List;

/**
 * The personal routine editor, as its presenter sees it: its rows, the screens it opens and how a
 * save or a deletion ends.
 */
public interface EditPersonalRoutineView {
    void showItems(List<ListItem> items);

    void replaceItem(ListItem item, int index);

    void insertItem(ListItem item, int index);

    void addItem(ListItem item);

    void removeItem(int index);

    void removeRoomItem(int position);

    /** What a time row does when tapped (its extras say "TIMER_TYPE"). */
    ListItem.ItemClickListener getTimeClickListener();

    ListItem.ItemClickListener getDeleteClickListener();

    void showSelectRoom();

    void showSelectTime(SelectTimeFragment.SelectTimeArgs args);

    void showSettingsList(SettingsListFragment.Args args);

    void showSelectRoutine(SelectRoutineFragment.TriggerArgs args);

    void showSelectTurnOffOption(SelectTurnOffOptionFragment.TurnOffArgs args);

    /** The bridge has no room for the routine: where its unused routines are cleaned up. */
    void onAddItemClicked();

    /** The start needs the device's location (the bridge knows none). */
    void requestLocation();

    void onSaveStarted();

    void onSaveSuccess();

    void onSaveFailed(ErrorMessage message);

    void onHueErrors(Iterable<HueError> errors);

    void onDeleteSuccess();

    void hideProgress();
}
