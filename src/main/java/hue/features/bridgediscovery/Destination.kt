package hue.features.bridgediscovery

import hue.features.bridgediscovery.live.DiscoveryResult

/**
 * Where the discovery screen sends the user: the push-link screen, help with finding the bridge
 * (entering its address), or out of discovery once a bridge was added.
 */
sealed class Destination {
    object PushLink : Destination()
    object Help : Destination()
    class Completed(val result: DiscoveryResult.Added) : Destination()
}
