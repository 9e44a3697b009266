/*
 * Base for messages about one bridge, carrying that bridge and its connection type;
 * connection-state messages such as lost or recovering extend it.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public interface BridgeMessage extends Message {

    Bridge bridge();

    BridgeConnectionType connectionType();
}
