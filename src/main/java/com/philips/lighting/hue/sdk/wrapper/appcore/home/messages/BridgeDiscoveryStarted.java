/*
 * Discovery message marking the start of a bridge discovery run.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface BridgeDiscoveryStarted extends BridgeDiscoveryMessage { }
