/*
 * Lists the discovery screen's states; only BridgesFound and Completed carry data.
 */
package hue.features.bridgediscovery.live

/** What the discovery screen shows. */
sealed class DiscoveryState {
    object Idle : DiscoveryState()
    object Searching : DiscoveryState()
    class BridgesFound(val count: Int) : DiscoveryState()
    object NoBridgeFound : DiscoveryState()
    class Completed(val result: DiscoveryResult.Added) : DiscoveryState()
}
