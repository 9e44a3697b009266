package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * A bridge's serial number and model, as they are shown.
 */
final class BridgeFormatter {
    private BridgeFormatter() {
    }

    /** The serial number printed on a bridge: its MAC address without separators; "" when unknown. */
    static String getSerialNumber(Bridge bridge) {
        String mac = bridge.getBridgeConfiguration().getNetworkConfiguration().getMac();
        return mac == null ? "" : mac.replace(":", "");
    }

    static String getModelId(Bridge bridge) {
        String modelId = bridge.getBridgeConfiguration().getModelIdentifier();
        return modelId == null ? "" : modelId;
    }
}
