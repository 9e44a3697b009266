package com.philips.lighting.hue2.fragment.entertainment.view;

/**
 * The light selection of an entertainment area as its presenter drives it.
 */
public interface EntertainmentLightSelectionView {
    void showLoading();

    void updateUi();

    void refreshAdapter();

    /** The selection is done with; the screen is left. */
    void onFinished();

    void setSummaryVisible(boolean visible);
}
