package hue.features.bridgediscovery

import common.util.android.event.EventWrapper

/** A destination handed to DiscoveryActivity once. */
class NavigationEvent(destination: Destination) : EventWrapper<Destination>(destination)
