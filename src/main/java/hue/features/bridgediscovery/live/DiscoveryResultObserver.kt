/*
 * Maps each DiscoveryResult onto the screen's DiscoveryState: Found keeps its count, NotFound
 * becomes NoBridgeFound, and Added passes through inside Completed.
 */
package hue.features.bridgediscovery.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Turns each discovery result into the state the screen shows. */
class DiscoveryResultObserver(private val state: MutableLiveData<DiscoveryState>) : Observer<DiscoveryResult> {
    override fun onChanged(result: DiscoveryResult?) {
        when (result) {
            is DiscoveryResult.Found -> state.value = DiscoveryState.BridgesFound(result.count)
            is DiscoveryResult.NotFound -> state.value = DiscoveryState.NoBridgeFound
            is DiscoveryResult.Added -> state.value = DiscoveryState.Completed(result)
            // A null result leaves the state unchanged.
            null -> Unit
        }
    }
}
