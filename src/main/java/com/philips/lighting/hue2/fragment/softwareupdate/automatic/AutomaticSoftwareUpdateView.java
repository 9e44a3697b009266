package com.philips.lighting.hue2.fragment.softwareupdate.automatic;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.SwitchChangeListener;

import java.util.List;

/**
 * The automatic software update settings as their presenter fills them: the switch row, and the
 * time row while updates are automatic.
 */
public interface AutomaticSoftwareUpdateView {
    boolean is24HourFormat();

    void setItems(List<ListItem> items);

    void insertItem(ListItem item, int position);

    void updateItem(ListItem item, int position);

    /** The row at the position goes, when it is the time row. */
    void onItemClicked(int position);

    /** What a click on the time row does: the time is picked. */
    ListItem.ItemClickListener createItemClickListener();

    SwitchChangeListener createSwitchChangeListener();
}
