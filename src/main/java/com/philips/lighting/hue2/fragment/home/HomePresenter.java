/*
 * Ties the home screen to the current bridge's connection. onResume listens to connection states
 * on the main thread and handles the current state at once; onPause stops listening. Each state
 * updates the overlay, the settings badge for an available update and the limited mode with its
 * banner when an update is required. The logged-out banner is shown at most once between onCreate
 * calls.
 */
package com.philips.lighting.hue2.fragment.home;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.core.AccountService;
import com.philips.lighting.hue2.core.BridgeComponent;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.preferences.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the home screen's tabs, badges, banners and overlay in step with the current bridge.
 */
public class HomePresenter {

    private final HomeFragment view;
    private final BridgeComponent appComponent;
    private final UpdateChecker updateChecker;
    private final AccountService accountService;
    /**
     * Held only from onResume to onPause.
     */
    private Disposable connectionStates;
    private boolean loggedOutBannerShown;
    /**
     * Last limited mode sent to the view; starting false means only a required update changes
     * anything at first.
     */
    private boolean limited;

    public HomePresenter(HomeFragment view, BridgeComponent appComponent, UpdateChecker updateChecker,
                         Resources resources, AppPreferences preferences, AccountService accountService) {
        this.view = view;
        this.appComponent = appComponent;
        this.updateChecker = updateChecker;
        this.accountService = accountService;
    }

    /** A new screen shows the logged-out banner again, once. */
    public void onCreate() {
        loggedOutBannerShown = false;
    }

    /** The tab on show is marked as selected in the tab bar. */
    public void onResume() {
        view.navigateToTab(currentTab());
        // The stream only reports later changes, so the current state is applied directly
        // afterwards.
        connectionStates = appComponent.getConnectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionState);
        onConnectionState(appComponent.getConnectionState());
    }

    public void onPause() {
        if (connectionStates != null) {
            // Cleared after disposing, so a second onPause does nothing.
            connectionStates.dispose();
            connectionStates = null;
        }
    }

    public void onConfigurationChanged() {
        view.navigateToTab(currentTab());
    }

    public void onTabSelected(int index) {
        // Selecting an already selected tab is skipped.
        if (!view.isTabSelected(index)) {
            view.selectTab(index);
        }
    }

    public void onReconnectClicked() {
        appComponent.reconnect();
    }

    private int currentTab() {
        // Returns the first selected of the four tabs, or 0 when none is selected.
        for (int index = 0; index < 4; index++) {
            if (view.isTabSelected(index)) {
                return index;
            }
        }
        return 0;
    }

    private void onConnectionState(ConnectionState2 state) {
        Bridge bridge = appComponent.getBridge();
        view.showOverlayIfNeeded(bridge != null, state.isConnected());
        view.setSettingsBadgeVisibility(bridge != null && updateChecker.isUpdateAvailable(bridge));
        // Until the bridge has its mandatory update, home is limited to its first tab.
        boolean updateRequired = bridge != null && updateChecker.isUpdateRequired(bridge);
        // Acts only on a change: the first state that needs an update sets limited mode and shows
        // the banner. Further such states do nothing until the update is no longer required.
        if (updateRequired != limited) {
            limited = updateRequired;
            view.setLimitedMode(limited);
            if (limited) {
                view.showSoftwareUpdateBanner();
            } else {
                view.dismissSoftwareUpdateBanner();
            }
        }
        // Not shown while the not-authenticated banner is already on screen; the flag is only set
        // when the banner is actually shown.
        if (bridge != null && !loggedOutBannerShown && accountService.isLoggedOut(bridge)
                && !view.isNotAuthenticatedBannerShown()) {
            loggedOutBannerShown = true;
            view.showLoggedOutBanner();
        }
    }
}
