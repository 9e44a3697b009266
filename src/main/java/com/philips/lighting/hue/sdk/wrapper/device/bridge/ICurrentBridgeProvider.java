/*
 * Gives read access to the current BridgeWrapper; CurrentBridgeProvider implements it.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

public interface ICurrentBridgeProvider {
    BridgeWrapper getBridgeWrapper();
}
