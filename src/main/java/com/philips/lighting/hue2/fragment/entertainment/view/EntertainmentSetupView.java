package com.philips.lighting.hue2.fragment.entertainment.view;

/**
 * The list of entertainment areas as its presenter drives it.
 */
public interface EntertainmentSetupView {
    void showConnectionBanner();

    void showRemoteErrorBanner();

    void dismissRemoteErrorBanner();

    /** Starts a new area. */
    void showEmptyState();

    void setSearchQuery(String query);

    /** Fills the list with the areas. */
    void startSetup();

    void refresh();
}
