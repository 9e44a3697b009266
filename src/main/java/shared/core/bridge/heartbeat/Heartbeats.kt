package shared.core.bridge.heartbeat

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent
import io.reactivex.Observable

/**
 * Streams of the heartbeats that refreshed the lights (with their groups) and the scenes. Each
 * stream listens to the manager while it has subscribers.
 */
class Heartbeats(private val heartbeatListenersManager: HeartbeatListenersManager) {

    fun lightUpdates(): Observable<Unit> = updatesOf(BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS)

    fun sceneUpdates(): Observable<Unit> = updatesOf(BridgeStateUpdatedEvent.SCENES)

    private fun updatesOf(wanted: BridgeStateUpdatedEvent): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            val listener: (BridgeStateUpdatedEvent) -> Unit = { if (it == wanted) emitter.onNext(Unit) }
            heartbeatListenersManager.addListener(listener)
            emitter.setCancellable { heartbeatListenersManager.removeListener(listener) }
        }.share()
}
