/*
 * Bridge message reporting an attempt to recover a bridge connection.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface RecoveringBridgeConnection extends BridgeMessage { }
