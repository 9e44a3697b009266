/*
 * Common base type for messages reported during bridge discovery runs.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message;

public interface BridgeDiscoveryMessage extends Message { }
