/*
 * Home message announcing that a bridge was added, carrying that bridge.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public interface BridgeAdded extends HomeMessage {

    Bridge bridge();
}
