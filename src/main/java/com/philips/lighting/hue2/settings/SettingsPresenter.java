/*
 * Fills the settings tab's view from the bridge manager's stream of connection states, which it
 * follows from onResume until onPause. Each state sets every row status at once: which rows can be
 * used and the bridge row's subtitle, the portal login subtitle, and the software update badge.
 * One shared click listener sends each row, by its view id, to a portal action the view opens, an
 * activity started through the action launcher, or a screen of the activity's navigation helper.
 * The presenter holds one subscription at a time.
 */
package com.philips.lighting.hue2.settings;

import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.core.AccountService;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.mvp.base.BasePresenter;
import com.philips.lighting.hue2.state.NavigationHelper;

import hue.libraries.hueaction.HueActionLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The settings tab's rows: while the tab is resumed they follow the bridge connection (without
 * one, only the bridge row can be used), the portal account and the bridge's software update;
 * a click on a row opens its screen.
 */
public final class SettingsPresenter extends BasePresenter<SettingsUI> {
    /**
     * A fixed badge text for the software update row, not a count of the updates found.
     */
    static final String UPDATE_BADGE = "1";

    private final Bridge bridge;
    private final BridgeManager bridgeManager;
    private final MainActivity activity;
    private final AccountService accountService = new AccountService();
    private final UpdateChecker updateChecker = new UpdateChecker();
    /**
     * The live subscription while resumed; null before the first onResume and after each onPause.
     */
    private Disposable connectionStates;

    /**
     * One listener serves every row, so a row's view id alone picks its action; an id onRowClicked
     * does not match does nothing.
     */
    private final View.OnClickListener onClickListener = v -> onRowClicked(v.getId());

    public SettingsPresenter(Bridge bridge, BridgeManager bridgeManager, MainActivity activity) {
        this.bridge = bridge;
        this.bridgeManager = bridgeManager;
        this.activity = activity;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /** Power-on behaviour is set per light, so the row shows once the bridge has lights. */
    public boolean shouldShowPowerOnBehavior() {
        return bridge != null && bridge.getBridgeState() != null && !bridge.getBridgeState().getLights().isEmpty();
    }

    public void onResume() {
        // States are delivered on the main thread because showState changes the view.
        connectionStates = bridgeManager.getConnectionStates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showState);
    }

    public void onPause() {
        if (connectionStates != null) {
            // Setting it to null after disposing makes a second onPause in a row do nothing.
            connectionStates.dispose();
            connectionStates = null;
        }
    }

    private void showState(ConnectionState2 state) {
        // A connected state other than CONNECTED_REMOTELY shows the plain connected text in white;
        // a state that is not connected, other than CONNECTING, shows the not-connected text in
        // the no-connection colour.
        if (state.isConnected()) {
            view.enableSettings();
            view.setHueBridgeSubtitle(state == ConnectionState2.CONNECTED_REMOTELY
                    ? R.string.ConnectionState_RemoteConnected : R.string.ConnectionState_Connected, R.color.white);
        } else {
            view.disableSettingsExceptBridge();
            view.setHueBridgeSubtitle(state == ConnectionState2.CONNECTING
                    ? R.string.ConnectionState_Connecting : R.string.ConnectionState_NotConnected,
                    R.color.connection_banner_no_connection);
        }
        // The login and update rows refresh only when a connection state arrives, and they read
        // the bridge given to the constructor.
        view.setMyHueSubtitle(isLoggedIn() ? R.string.Settings_MyHue_LoggedIn : R.string.Settings_MyHue_NotLoggedIn);
        if (bridge != null && updateChecker.isUpdateAvailable(bridge)) {
            view.setSoftwareUpdateBadge(UPDATE_BADGE);
        } else {
            view.clearSoftwareUpdateBadge();
        }
    }

    private boolean isLoggedIn() {
        // A missing bridge, configuration or portal configuration counts as logged out, as does
        // any portal connection state other than CONNECTED.
        BridgeConfiguration configuration = bridge == null ? null : bridge.getBridgeConfiguration();
        return configuration != null && configuration.getPortalConfiguration() != null
                && configuration.getPortalConfiguration().getPortalConnection() == PortalConnectionState.CONNECTED;
    }

    private void onRowClicked(int id) {
        // The navigator is asked of the activity on each click rather than kept in a field.
        NavigationHelper navigator = activity.getNavigationHelper();
        if (id == R.id.settings_my_hue) {
            // A user logged out by the portal logs in again at once; others first hear what it gives.
            if (bridge != null && accountService.isLoggedOut(bridge)) {
                view.openHueActionAlt();
            } else {
                view.openHueAction();
            }
        } else if (id == R.id.settings_hue_bridge) {
            // The bridge list opens as its own activity through the action launcher, outside the
            // activity's fragment container.
            activity.startActivity(HueActionLauncher.INSTANCE.intentFor(activity, "hue.settings.BRIDGE_LIST_VIEW"));
        } else if (id == R.id.settings_room_zone_setup) {
            activity.startActivity(HueActionLauncher.INSTANCE.roomSetupIntent(activity));
        } else if (id == R.id.settings_light_setup) {
            navigator.openLightsSetup("SETTINGS");
        } else if (id == R.id.settings_accessory_setup) {
            navigator.openAccessoriesSetup();
        } else if (id == R.id.settings_entertainment) {
            navigator.showAddEntertainmentArea();
        } else if (id == R.id.settings_software_update) {
            navigator.showBridgeSoftwareUpdate(false);
        } else if (id == R.id.settings_advanced) {
            navigator.openAdvancedSettings();
        } else if (id == R.id.settings_about) {
            navigator.openAbout();
        } else if (id == R.id.settings_power_on_behavior) {
            activity.startActivity(HueActionLauncher.INSTANCE.powerOnBehaviorIntent(activity));
        }
    }
}
