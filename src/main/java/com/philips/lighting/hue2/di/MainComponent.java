/*
 * Holds the app-wide objects the screens reach. The bridge manager and room repository are passed
 * in, the screen tracker and push link manager are made with the component, and the bridge
 * controller and push link controller are made the first time they are asked for. The lazy getters
 * synchronize on the instance, so callers on different threads get the same object. Bridge
 * settings are built anew on each call.
 */
package com.philips.lighting.hue2.di;

import android.content.Context;

import com.philips.lighting.hue2.analytics.ScreenTracker;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.core.BridgeNotifier;

/**
 * The application's main component: the bridges and the app's data about them, as the screens
 * reach them.
 */
public class MainComponent {
    private final BridgeManager bridgeManager;
    private final RoomRepository roomRepository;
    private final ScreenTracker screenTracker = new ScreenTracker();
    /**
     * Made once with the component, so every caller shares the same manager.
     */
    private final com.philips.lighting.hue2.adk.core.PushLinkManager pushLinkManager = new com.philips.lighting.hue2.adk.core.PushLinkManager();

    public MainComponent(AppState appState, BridgeManager bridgeManager, RoomRepository roomRepository,
                         BridgeNotifier notifier, Context context) {
        this.bridgeManager = bridgeManager;
        this.roomRepository = roomRepository;
    }

    public BridgeManager getBridgeManager() {
        return bridgeManager;
    }

    public RoomRepository getRoomRepository() {
        return roomRepository;
    }

    private com.philips.lighting.hue2.adk.bridge.BridgeController bridgeController;
    private com.philips.lighting.hue2.adk.bridge.PushLinkController pushLinkController;

    /** The app's searches for bridges. */
    public synchronized com.philips.lighting.hue2.adk.bridge.BridgeController getBridgeController() {
        // Created on the first request and reused after that.
        if (bridgeController == null) {
            bridgeController = new com.philips.lighting.hue2.adk.bridge.BridgeController();
        }
        return bridgeController;
    }

    /** Keeps the link with the bridge being set up. */
    public synchronized com.philips.lighting.hue2.adk.bridge.PushLinkController getPushLinkController() {
        if (pushLinkController == null) {
            // Built with the shared bridge manager.
            pushLinkController = new com.philips.lighting.hue2.adk.bridge.PushLinkController(bridgeManager);
        }
        return pushLinkController;
    }

    /** Tells the screens how a bridge's push link ended. */
    public com.philips.lighting.hue2.adk.core.PushLinkManager getPushLinkManager() {
        return pushLinkManager;
    }

    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    public BridgeSettings getBridgeSettings() {
        // A new object on each call, bound to whichever bridge is current at that moment; a caller
        // holding an older one keeps the bridge it was made for.
        return new BridgeSettings(bridgeManager.getCurrentBridge(), roomRepository);
    }
}
