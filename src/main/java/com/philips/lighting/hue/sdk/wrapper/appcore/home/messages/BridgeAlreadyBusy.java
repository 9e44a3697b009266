/*
 * Home message carrying the id of a bridge already busy elsewhere.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface BridgeAlreadyBusy extends HomeMessage {

    String bridgeId();
}
