package com.philips.lighting.hue2.fragment.softwareupdate;

import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * The bridge software update screen as its UpdatePresenter drives it.
 */
public interface BridgeSoftwareUpdateView {
    /** Asks the user to switch the bridge's portal services on, which it fetches updates through. */
    void showPortalFlag();

    void showUpdateAvailable();

    void onUpdateStarted();

    /** The install ended: the progress is finished and the callback gets whether it failed. */
    void onProgressUpdate(boolean failed, ResultCallback<Boolean> resultCallback);

    /** The progress stops where it is, as the install did not start. */
    void onProgressStop();

    /** failed: the update is offered again; otherwise its success shows. */
    void onUpdateFinished(boolean failed);

    void onStateRefresh();

    void showErrorNotification();
}
