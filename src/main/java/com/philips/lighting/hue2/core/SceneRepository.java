package com.philips.lighting.hue2.core;

import android.content.Context;

import com.philips.lighting.hue2.analytics.ScreenTracker;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;
import com.philips.lighting.hue2.common.repository.RoomRepository;

/**
 * The application's main component: the bridges and the app's data about them, as the screens
 * reach them.
 */
public class SceneRepository {
    private final BridgeManager bridgeManager;
    private final RoomRepository roomRepository;
    private final ScreenTracker screenTracker = new ScreenTracker();

    public SceneRepository(AppState appState, BridgeManager bridgeManager, RoomRepository roomRepository,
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

    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    public BridgeSettings getBridgeSettings() {
        return new BridgeSettings(bridgeManager.getCurrentBridge(), roomRepository);
    }
}
