/*
 * Holds the bridge's /config in two roles. The JSON constructor turns a GET /config reply into
 * network, version, software update, clock and portal parts. The no-argument constructor starts
 * with every part null, so setters fill only what a change should carry. toJson then writes the
 * non-null name, the network fields and the software update's fields for PUT /config. The id, mac,
 * version, clock and portal state are read but never written back.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * The bridge's /config. Built to send a change, only the name, the network fields and the
 * software update's fields set for sending are sent.
 */
public class BridgeConfiguration extends DeviceConfiguration {
    /**
     * The id as the bridge gives it; Bridge.getIdentifier lower-cases it. Null in a configuration
     * built empty.
     */
    private String bridgeId;
    private BridgeNetworkConfiguration networkConfiguration;
    private BridgeVersion version;
    private SystemSoftwareUpdate systemSoftwareUpdate;
    private BridgeTimeConfiguration timeConfiguration;
    private BridgePortalConfiguration portalConfiguration;

    public BridgeConfiguration() {
    }

    /**
     * A reply without dhcp, zigbeechannel or portalservices leaves that value null. A field that
     * is present with JSON null still passes has, so Jackson reads it as false or 0 instead.
     */
    public BridgeConfiguration(JsonNode config) {
        super(config);
        bridgeId = text(config, "bridgeid");
        networkConfiguration = new BridgeNetworkConfiguration(text(config, "ipaddress"),
                config.has("dhcp") ? config.get("dhcp").asBoolean() : null, text(config, "mac"),
                config.has("zigbeechannel") ? config.get("zigbeechannel").asInt() : null,
                text(config, "netmask"), text(config, "gateway"));
        version = new BridgeVersion(text(config, "swversion"), text(config, "apiversion"));
        systemSoftwareUpdate = SystemSoftwareUpdate.fromConfig(config);
        // A UTC or local time that does not come back as an absolute time pattern is kept as null,
        // so only absolute values reach the time configuration.
        TimePattern utc = TimePattern.fromString(text(config, "UTC"));
        TimePattern localTime = TimePattern.fromString(text(config, "localtime"));
        timeConfiguration = new BridgeTimeConfiguration(
                utc instanceof AbsoluteTimePattern ? (AbsoluteTimePattern) utc : null,
                localTime instanceof AbsoluteTimePattern ? (AbsoluteTimePattern) localTime : null,
                text(config, "timezone"));
        portalConfiguration = new BridgePortalConfiguration(
                config.has("portalservices") ? config.get("portalservices").asBoolean() : null,
                PortalConnectionState.fromValue(text(config, "portalconnection")));
    }

    /**
     * The body for PUT /config.
     */
    public ObjectNode toJson() {
        // Starts from an empty object, so a configuration with nothing set sends {}.
        ObjectNode node = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (getName() != null) {
            node.put("name", getName());
        }
        // A configuration read from the bridge always has its network part, so sending it back
        // resends every read network value and not only a changed one. A null field is left out
        // rather than sent as null.
        if (networkConfiguration != null) {
            putIfSet(node, "ipaddress", networkConfiguration.getIpAddress());
            putIfSet(node, "netmask", networkConfiguration.getNetmask());
            putIfSet(node, "gateway", networkConfiguration.getGateway());
            if (networkConfiguration.getDhcp() != null) {
                node.put("dhcp", networkConfiguration.getDhcp());
            }
            if (networkConfiguration.getZigbeeChannel() != null) {
                node.put("zigbeechannel", networkConfiguration.getZigbeeChannel());
            }
        }
        // The software update goes in only when its own body has fields, so an update with nothing
        // set adds no empty swupdate2 entry.
        if (systemSoftwareUpdate != null && systemSoftwareUpdate.toJson().size() > 0) {
            node.set("swupdate2", systemSoftwareUpdate.toJson());
        }
        return node;
    }

    public String getBridgeId() {
        return bridgeId;
    }

    private static void putIfSet(ObjectNode node, String field, String value) {
        if (value != null) {
            node.put(field, value);
        }
    }

    /** To send a change of the network settings or the Zigbee channel: the fields set are sent. */
    public void setNetworkConfiguration(BridgeNetworkConfiguration networkConfiguration) {
        // Replaces the whole network part, so a change should carry only the fields meant to be
        // sent.
        this.networkConfiguration = networkConfiguration;
    }

    public BridgeNetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }

    public BridgeVersion getVersion() {
        return version;
    }

    public SystemSoftwareUpdate getSystemSoftwareUpdate() {
        return systemSoftwareUpdate;
    }

    public void setSystemSoftwareUpdate(SystemSoftwareUpdate systemSoftwareUpdate) {
        this.systemSoftwareUpdate = systemSoftwareUpdate;
    }

    public BridgeTimeConfiguration getTimeConfiguration() {
        return timeConfiguration;
    }

    public BridgePortalConfiguration getPortalConfiguration() {
        return portalConfiguration;
    }
}
