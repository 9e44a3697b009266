package com.philips.lighting.hue2.fragment.entertainment.view;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.List;

/**
 * The edit screen of an entertainment area as its presenter drives it.
 */
public interface EditEntertainmentSetupView {
    void updateView();

    void refreshList();

    /** busy: a change is on its way to the bridge; not busy: there are changes to save. */
    void setBusy(boolean isBusy);

    void setLayoutScrollable(boolean scrollable);

    void reloadSetup();

    void navigateBack();

    void onBridgeResponse(ReturnCode code, List<HueError> errors);

    /** Another app streams to the area: it can be stopped. */
    void showStopSyncBanner();

    void showRemoteConnectionError();

    void hideRemoteConnectionError();

    void showNoLightsBanner();

    /** Whether the screen is still there to hear the bridge's answers. */
    boolean isAdded();
}
