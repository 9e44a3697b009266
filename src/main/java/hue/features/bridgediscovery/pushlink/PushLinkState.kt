package hue.features.bridgediscovery.pushlink

/** Where authorising the app on the bridge stands. */
sealed class PushLinkState {
    /** The bridge waits for its link button. */
    object Started : PushLinkState()
    class LinkError(val message: String) : PushLinkState()
    class Success(val bridgeId: String) : PushLinkState()
}
