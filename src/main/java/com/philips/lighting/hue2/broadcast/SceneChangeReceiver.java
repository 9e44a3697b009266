/*
 * Adds itself to the main activity's bridge session's state listeners on register and takes itself
 * off on unregister. Until unregister, every full-config or scenes update passes the id of each of
 * the bridge's scenes to the listener, whether or not that scene changed.
 */
package com.philips.lighting.hue2.broadcast;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.MainActivity;

import core.lib.common.bridge.BridgeEventListener;

/**
 * While registered with the main activity, tells its listener of each scene of the bridge when
 * the bridge's scenes are read again.
 */
public class SceneChangeReceiver implements BridgeEventListener {
    private final SceneChangeListener listener;

    public SceneChangeReceiver(SceneChangeListener listener) {
        this.listener = listener;
    }

    public void register(MainActivity activity) {
        activity.getBridgeSession().getBridgeStateListeners().add(this);
    }

    public void unregister(MainActivity activity) {
        activity.getBridgeSession().getBridgeStateListeners().remove(this);
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        // Other updates carry no scene data. Because every scene is reported, the listener has to
        // tell for itself which ones really changed.
        if (event == BridgeStateUpdatedEvent.FULL_CONFIG || event == BridgeStateUpdatedEvent.SCENES) {
            for (Scene scene : bridge.getBridgeState().getScenes()) {
                listener.onSceneChanged(scene.getIdentifier());
            }
        }
    }
}
