/*
 * Discovery message closing a run with new and total bridge counts.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface BridgeDiscoveryFinished extends BridgeDiscoveryMessage {

    int newDiscovered();

    int totalDiscovered();
}
