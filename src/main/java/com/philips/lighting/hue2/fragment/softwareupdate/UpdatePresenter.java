package com.philips.lighting.hue2.fragment.softwareupdate;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.common.FirmwareErrorType;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.state.BridgeStateHolder;
import com.philips.lighting.hue2.state.NavigationHelper;

/**
 * Takes a bridge through its software update: first the consent to its portal services (through
 * which the bridge fetches updates) while they are off, then the install of its ready update,
 * followed until the bridge reports how it ended.
 */
public class UpdatePresenter implements BridgeStateHolder.SoftwareUpdateListener {
    static final String TERMS_URL_SETTING = "hue.update.terms_url";
    static final String PRIVACY_URL_SETTING = "hue.update.privacy_url";

    private final BridgeSoftwareUpdateView view;
    private final BridgeManager bridgeManager;
    private final Bridge bridge;
    private final BridgeStateHolder stateHolder;
    private final NavigationHelper navigator;
    private final AppPreferences preferences;
    private final BridgeUpdateManager updateManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdatePresenter(BridgeSoftwareUpdateView view, BridgeManager bridgeManager, Bridge bridge,
            BridgeStateHolder stateHolder, NavigationHelper navigator, AppPreferences preferences) {
        this.view = view;
        this.bridgeManager = bridgeManager;
        this.bridge = bridge;
        this.stateHolder = stateHolder;
        this.navigator = navigator;
        this.preferences = preferences;
        this.updateManager = new BridgeUpdateManager(stateHolder, preferences);
    }

    public void start() {
        if (new BridgeIdentifierProvider().isUpdateEligible(bridge)) {
            view.showUpdateAvailable();
        } else {
            view.showPortalFlag();
        }
    }

    /** The user agreed to the terms: the bridge's portal services are switched on. */
    public void onEnableUpdateClicked() {
        bridge.sendChange("PUT", "/config", JsonNodeFactory.instance.objectNode().put("portalservices", true),
                BridgeConnectionType.LOCAL, (updated, returnCode, responses, errors) -> mainHandler.post(() -> {
                    if (returnCode == ReturnCode.SUCCESS) {
                        showUpdateAvailable();
                    } else {
                        view.showErrorNotification();
                    }
                }));
    }

    /** The portal stays off: only the update the bridge has ready is offered. */
    public void onOnlyBridgeUpdateClicked() {
        showUpdateAvailable();
    }

    private void showUpdateAvailable() {
        view.showUpdateAvailable();
        view.onStateRefresh();
    }

    public void onUpdateClicked() {
        view.onUpdateStarted();
        stateHolder.getSoftwareUpdateNotifier().addListener(this);
        updateManager.startUpdate(bridge, false, bridgeManager, accepted -> {
            // A refusal ends here as failed and the cloud update screen taking it over as done; an
            // install the bridge took ends through the notifier.
            if (accepted) {
                finish(false);
                return;
            }
            stateHolder.getSoftwareUpdateNotifier().removeListener(this);
            view.onProgressStop();
            view.onUpdateFinished(true);
            view.showErrorNotification();
        });
    }

    @Override
    public void onUpdateFinished() {
        finish(false);
    }

    @Override
    public void onUpdateError(FirmwareErrorType firmwareErrorType) {
        finish(true);
    }

    private void finish(boolean failed) {
        stateHolder.getSoftwareUpdateNotifier().removeListener(this);
        view.onProgressUpdate(failed, result -> {
            view.onUpdateFinished(result);
            if (result) {
                view.showErrorNotification();
            }
        });
    }

    public void onDoneClicked() {
        preferences.acknowledgeUpdate(bridge.getIdentifier());
        navigator.goBack();
    }

    public void onTermsClicked() {
        navigator.openWebPage(TERMS_URL_SETTING);
    }

    public void onPrivacyClicked() {
        navigator.openWebPage(PRIVACY_URL_SETTING);
    }
}
