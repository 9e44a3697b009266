package com.philips.lighting.hue2.fragment.settings;

/**
 * Keeps the rooms chosen on a room selection list (room 0: the whole home) and is told of each
 * choice.
 */
public interface RoomSelectionListener {
    int[] getSelectedRoomIds();

    int getSelectedCount();

    /** At most so many rooms; -1 for no limit. */
    int getSelectLimit();

    void onRoomSelected(int roomId);

    void onRoomDeselected(int roomId);

    /** The whole home was chosen. */
    void clearSelectionAndGoBack();
}
