package com.philips.lighting.hue2.fragment.entertainment.view;

/**
 * The screen to pick the rooms of a new entertainment area.
 */
public interface EntertainmentRoomSelectionView {
    /** The picked rooms changed. */
    void refresh();

    void showButtons();

    /** Nothing more to step back: the screen is left. */
    void cancel();
}
