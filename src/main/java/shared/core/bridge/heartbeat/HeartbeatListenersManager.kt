package shared.core.bridge.heartbeat

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Added to a bridge as its state callback, it passes each part of the bridge state that a
 * heartbeat refreshed on to the listeners registered here.
 */
class HeartbeatListenersManager : BridgeStateUpdatedCallback() {
    private val listeners = CopyOnWriteArrayList<(BridgeStateUpdatedEvent) -> Unit>()

    fun addListener(listener: (BridgeStateUpdatedEvent) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (BridgeStateUpdatedEvent) -> Unit) {
        listeners.remove(listener)
    }

    override fun onBridgeStateUpdated(bridge: Bridge, event: BridgeStateUpdatedEvent) {
        listeners.forEach { it(event) }
    }
}
