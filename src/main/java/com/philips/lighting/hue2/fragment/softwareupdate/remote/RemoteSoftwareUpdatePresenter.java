/*
 * Shows two rows, the automatic update summary and a status row, and keeps the status row in step
 * with the current bridge's config events. start registers both a lifecycle observer and a bridge
 * state listener, and the observer drops the listener on destroy. Each status change rebuilds the
 * status row; entering INSTALLING starts the creeping progress bar while the screen is resumed,
 * and leaving it finishes the bar as failed unless the new status is UP_TO_DATE.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.remote;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeHelperV2;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;
import com.philips.lighting.hue2.fragment.softwareupdate.ProgressPresenter;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.state.NavigationHelper;

import core.lib.common.bridge.BridgeEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The bridge's software update settings: whether and when it updates on its own, and where its
 * update stands. An update ready, or portal services that are off, lead to the bridge's update
 * screen; an install is followed until the bridge reports it done (or ready again: failed).
 */
public class RemoteSoftwareUpdatePresenter implements BridgeEventListener, LifecycleEventObserver {
    /**
     * Ranked by the order of statusOf's checks: installing wins over ready, and ready over the
     * portal check.
     */
    enum Status { UP_TO_DATE, PORTAL_OFF, READY, INSTALLING }

    private final RemoteSoftwareUpdateView view;
    private final Lifecycle lifecycle;
    private final ProgressPresenter progressTracker;
    private final BridgeManager bridgeManager;
    private final NavigationHelper navigator;
    private final Resources resources;
    private final UpdateChecker updateChecker = new UpdateChecker();
    /**
     * Status last shown; createStatusItem reads it, so it must be set before a status row is made.
     */
    private Status status = Status.UP_TO_DATE;
    /**
     * True between onViewResumed and onViewPaused; only then does a status change start the
     * progress bar.
     */
    private boolean resumed;

    public RemoteSoftwareUpdatePresenter(RemoteSoftwareUpdateView view, Lifecycle lifecycle, ProgressPresenter progressTracker,
            BridgeManager bridgeManager, NavigationHelper navigator, Resources resources) {
        this.view = view;
        this.lifecycle = lifecycle;
        this.progressTracker = progressTracker;
        this.bridgeManager = bridgeManager;
        this.navigator = navigator;
        this.resources = resources;
    }

    /** Follows the bridge's state until the screen is destroyed. */
    public void start() {
        lifecycle.addObserver(this);
        bridgeManager.getBridgeEvents().getStateListeners().add(this);
        showItems();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregistering here keeps the bridge events from reaching a destroyed screen.
            bridgeManager.getBridgeEvents().getStateListeners().remove(this);
        }
    }

    public void onViewResumed() {
        resumed = true;
        showItems();
        setConnected(bridgeManager.getConnectionState().isConnected());
        // A screen that comes back during an install starts the creeping bar again.
        if (status == Status.INSTALLING) {
            progressTracker.start();
        }
    }

    public void onViewPaused() {
        resumed = false;
    }

    /** Back is allowed while no install runs. */
    public boolean onBackPressed() {
        // True lets the screen close; an install in progress keeps the user on it.
        return status != Status.INSTALLING;
    }

    public void setConnected(boolean connected) {
        if (connected) {
            view.hideConnectionBanner();
        } else {
            view.showConnectionBanner();
        }
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        // Only config events for the current bridge, while the view is active, can change the
        // status.
        if (!view.isActive() || bridge != bridgeManager.getCurrentBridge()
                || (event != BridgeStateUpdatedEvent.BRIDGE_CONFIG && event != BridgeStateUpdatedEvent.FULL_CONFIG)) {
            return;
        }
        Status now = statusOf(bridge);
        // Repeated events with an unchanged status redraw nothing and leave a running bar alone.
        if (now == status) {
            return;
        }
        Status was = status;
        // Set before createStatusItem, which switches on this field.
        status = now;
        if (was == Status.INSTALLING) {
            // On leaving an install, UP_TO_DATE counts as success and anything else as failure,
            // e.g. INSTALLING to READY means the update is ready again, so the error screen shows.
            progressTracker.finish(now != Status.UP_TO_DATE, failed -> {
                if (failed) {
                    view.showErrorScreen();
                } else {
                    view.showUpdateSuccess();
                }
            });
        }
        view.addItem(createStatusItem(bridge));
        // While paused, the bar is started later by onViewResumed, which sees INSTALLING.
        if (now == Status.INSTALLING && resumed) {
            progressTracker.start();
        }
    }

    private void showItems() {
        Bridge bridge = bridgeManager.getCurrentBridge();
        if (bridge == null) {
            return;
        }
        status = statusOf(bridge);
        List<ListItem> items = new ArrayList<>();
        items.add(createAutomaticUpdateItem(bridge));
        items.add(createStatusItem(bridge));
        view.showItems(items);
    }

    private Status statusOf(Bridge bridge) {
        if (updateChecker.isUpdating(bridge)) {
            return Status.INSTALLING;
        }
        if (updateChecker.isUpdateAvailable(bridge)) {
            return Status.READY;
        }
        // With nothing installing or ready, an update-eligible bridge is up to date and any other
        // has portal services off.
        return new BridgeIdentifierProvider().isUpdateEligible(bridge) ? Status.UP_TO_DATE : Status.PORTAL_OFF;
    }

    private ListItem createAutomaticUpdateItem(Bridge bridge) {
        BridgeHelperV2 helper = new BridgeHelperV2();
        TimePatternTime time = helper.getAutoUpdateTime(bridge);
        SettingsItemImpl item = new SettingsItemImpl();
        item.setTitle(R.string.SoftwareUpdate_AutomaticUpdates);
        // The time shows only when automatic updates are on and a time is set, e.g. 7:05 becomes
        // "07:05"; Locale.ROOT keeps the digits ASCII.
        item.setSubtitle(helper.isAutoUpdateOn(bridge) && time != null
                ? resources.getString(R.string.SoftwareUpdate_AutomaticOnAt, String.format(Locale.ROOT, "%02d:%02d", time.getHour(), time.getMinute()))
                : resources.getString(R.string.SoftwareUpdate_AutomaticOff));
        item.setClickListener(clicked -> navigator.showAutomaticSoftwareUpdate());
        item.setId(R.id.software_update_automatic);
        return item;
    }

    private ListItem createStatusItem(Bridge bridge) {
        // Captured by the click listeners, which open this bridge's update screen.
        String bridgeId = bridge.getIdentifier();
        switch (status) {
            case INSTALLING:
                // The installing row hands its bar to the view through setProgressBar and has no
                // click.
                return new UpdateStatusItem(R.string.Header_SoftwareUpdate, R.string.SoftwareUpdate_Updating, view::setProgressBar, null);
            case READY:
                return new UpdateStatusItem(R.string.Header_UpdateAvailable, R.string.SoftwareUpdate_NonMandatoryUpdate, null,
                        clicked -> navigator.showBridgeUpdate(bridgeId));
            case PORTAL_OFF:
                return new UpdateStatusItem(R.string.Header_SoftwareUpdate, R.string.SoftwareUpdate_PortalOff, null,
                        clicked -> navigator.showBridgeUpdate(bridgeId));
            default:
                // UP_TO_DATE gets no click, as there is nothing to install.
                return new UpdateStatusItem(R.string.Header_SoftwareUpdate, R.string.UpdateAvailable_Success, null, null);
        }
    }
}
