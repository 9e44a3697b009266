package hue.features.bridgediscovery.live

/**
 * What a search for a bridge came to: bridges found (it goes on to add one), none found (or
 * adding it failed), or the bridge added to the home.
 */
sealed class DiscoveryResult {
    class Found(val count: Int) : DiscoveryResult()
    object NotFound : DiscoveryResult()
    class Added(val bridgeId: String) : DiscoveryResult()
}
