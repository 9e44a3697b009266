package com.philips.lighting.hue2.adk.core.listeners;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/** Hears how the push link of a bridge ended. */
public interface PushLinkListener {
    /** The app was granted a user name on the bridge. */
    void onBridgeLinked(Bridge bridge);

    /** The bridge was linked but is too old for the app. */
    void onPushLinkNotAccepted(Bridge bridge);
}
