package com.philips.lighting.hue2.common.domain.services;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/** The current bridge's lights service, as a bridge session hands it to its screens. */
public final class LightsService {

    /** The lights of the group (0: all the bridge's lights) blink once. */
    public void blink(int groupId) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge != null) {
            bridge.sendChange("PUT", "/groups/" + groupId + "/action",
                    JsonMapperProvider.getJsonMapper().createObjectNode().put("alert", "select"), BridgeConnectionType.LOCAL, null);
        }
    }
}
