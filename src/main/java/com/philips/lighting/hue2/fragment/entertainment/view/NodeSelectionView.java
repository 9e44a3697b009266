package com.philips.lighting.hue2.fragment.entertainment.view;

/**
 * The screen to pick an entertainment area's proxy light.
 */
public interface NodeSelectionView {
    /** The rows are made again from the current pick. */
    void isRootFragment();

    /** The pick is done: it is handed on and the screen left. */
    void finishWithSelection();
}
