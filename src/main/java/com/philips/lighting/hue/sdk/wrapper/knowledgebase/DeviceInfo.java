package com.philips.lighting.hue.sdk.wrapper.knowledgebase;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * What the bridge tells of a device's product: its product name and whether it is certified.
 */
public class DeviceInfo {
    private final String friendlyName;
    private final Boolean certified;

    public DeviceInfo(JsonNode device) {
        JsonNode productName = device.get("productname");
        friendlyName = productName == null ? null : productName.asText();
        JsonNode certifiedNode = device.path("capabilities").get("certified");
        certified = certifiedNode == null ? null : certifiedNode.asBoolean();
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public Boolean getCertified() {
        return certified;
    }
}
