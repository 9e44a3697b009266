/*
 * Lists the requests discovery screens send to their host. Two carry data: the option to search
 * with and the id of a ready bridge. The rest are bare signals.
 */
package hue.features.bridgediscovery

import hue.features.bridgediscovery.live.DiscoveryOption

/**
 * What the discovery screens ask DiscoveryActivity to do.
 */
sealed class DiscoveryAction {
    class OptionSelected(val option: DiscoveryOption) : DiscoveryAction()
    object IpInputRequested : DiscoveryAction()
    object CancelAction : DiscoveryAction()
    object PushlinkRequested : DiscoveryAction()
    object FinishRequested : DiscoveryAction()
    object BackRequested : DiscoveryAction()
    object CancelRequested : DiscoveryAction()
    class BridgeIdReady(val bridgeId: String) : DiscoveryAction()
}
