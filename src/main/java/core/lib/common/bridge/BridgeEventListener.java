package core.lib.common.bridge;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Told of each state update of the current bridge while it is registered with the bridge manager.
 */
public interface BridgeEventListener {
    void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event);
}
