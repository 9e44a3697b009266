package com.philips.lighting.hue2.state;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateState;
import com.philips.lighting.hue2.common.FirmwareErrorType;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows a bridge that was asked to install its firmware through the config it reads back: the
 * install is finished once no update is left, failed when the update is ready to install again,
 * and given up when the bridge reports neither within the install timeout.
 */
public class SoftwareUpdateNotifier {
    static final long INSTALL_TIMEOUT_MS = 10 * 60 * 1000L;

    private final List<BridgeStateHolder.SoftwareUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Bridge> followed = Collections.newSetFromMap(new WeakHashMap<Bridge, Boolean>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> end(null, FirmwareErrorType.CheckForInstallResetTimeout);
    private Bridge installing;
    private boolean leftReady;

    public void addListener(BridgeStateHolder.SoftwareUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BridgeStateHolder.SoftwareUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The bridge took the request to install: its next config reads tell how the install ends. */
    public synchronized void onInstallStarted(Bridge bridge) {
        installing = bridge;
        leftReady = false;
        if (followed.add(bridge)) {
            bridge.addBridgeStateUpdatedCallback(new BridgeStateUpdatedCallback() {
                @Override
                public void onBridgeStateUpdated(Bridge updated, BridgeStateUpdatedEvent event) {
                    if (event == BridgeStateUpdatedEvent.BRIDGE_CONFIG) {
                        onConfigRead(updated);
                    }
                }
            });
        }
        mainHandler.removeCallbacks(timeout);
        mainHandler.postDelayed(timeout, INSTALL_TIMEOUT_MS);
    }

    private synchronized void onConfigRead(Bridge bridge) {
        if (bridge != installing) {
            return;
        }
        SystemSoftwareUpdate update = bridge.getBridgeConfiguration().getSystemSoftwareUpdate();
        SystemSoftwareUpdateState state = update != null ? update.getUpdateState() : null;
        if (state == SystemSoftwareUpdateState.NO_UPDATES) {
            end(bridge, null);
        } else if (state == SystemSoftwareUpdateState.ANY_READY_TO_INSTALL || state == SystemSoftwareUpdateState.ALL_READY_TO_INSTALL) {
            if (leftReady) {
                end(bridge, FirmwareErrorType.InstallFailed);
            }
        } else if (state != null) {
            leftReady = true;
        }
    }

    /** Tells the listeners on the main thread; error null: the install finished. */
    private synchronized void end(Bridge bridge, final FirmwareErrorType error) {
        if (installing == null || (bridge != null && bridge != installing)) {
            return;
        }
        installing = null;
        mainHandler.removeCallbacks(timeout);
        mainHandler.post(() -> {
            for (BridgeStateHolder.SoftwareUpdateListener listener : listeners) {
                if (error == null) {
                    listener.onUpdateFinished();
                } else {
                    listener.onUpdateError(error);
                }
            }
        });
    }
}
