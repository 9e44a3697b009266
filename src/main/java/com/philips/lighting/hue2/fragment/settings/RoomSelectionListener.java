package com.philips.lighting.hue2.fragment.settings;

/**
 * The room selection as its rows see it: which rooms are chosen (id 0: the whole home), how many
 * may be, and what a row does to the choice.
 */
public interface RoomSelectionListener {
    int[] getSelectedRoomIds();

    /** The rooms chosen, the whole home not counted. */
    int getSelectedCount();

    /** At most this many rooms (below 1: any number). */
    int getSelectLimit();

    void onRoomSelected(int roomId);

    void onRoomDeselected(int roomId);

    /** The whole home is chosen instead of single rooms. */
    void clearSelectionAndGoBack();
}
