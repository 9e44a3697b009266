package com.philips.lighting.hue2.knowledgebase.lookup;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;

/** What is known of a light's product. */
public final class KnowledgeBaseLookup {
    private KnowledgeBaseLookup() {
    }

    /** The product facts the bridge reports for the light; null for no light or none known. */
    public static DeviceInfo getLightInfo(LightPoint light) {
        if (light == null || light.getLightInfo().getFriendlyName() == null) {
            return null;
        }
        return light.getLightInfo();
    }
}
