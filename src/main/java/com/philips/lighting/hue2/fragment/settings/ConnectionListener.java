package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback;
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent;

/**
 * Follows the connection of the bridge whose network settings are edited: when it is made, lost
 * or made again, the screen's save item is enabled again or not.
 */
final class ConnectionListener implements BridgeConnectionCallback {
    private final NetworkSettingsFragment fragment;

    ConnectionListener(NetworkSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionEvent(Bridge bridge, BridgeConnectionType type, ConnectionEvent event) {
        if (fragment.shouldReloadOnEvent(bridge, event)) {
            fragment.refreshSaveState();
        }
    }
}
