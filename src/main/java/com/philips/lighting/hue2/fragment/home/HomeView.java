package com.philips.lighting.hue2.fragment.home;

/**
 * What the home presenter shows on the home screen: the limited mode, the overlay and the banners.
 */
public interface HomeView {

    void setLimitedMode(boolean isLimited);

    void showOverlayIfNeeded(boolean isReachable, boolean isConnected);

    void showEmptySmartButtonBanner();

    void showSoftwareUpdateBanner();

    void dismissSoftwareUpdateBanner();

    void showFaultyBridgeBanner();

    void showLoggedOutBanner();

    boolean isNotAuthenticatedBannerShown();
}
