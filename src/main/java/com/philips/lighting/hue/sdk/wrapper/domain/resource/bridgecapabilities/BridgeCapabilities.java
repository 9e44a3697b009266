/*
 * Holds, per resource kind, the capacity from the bridge's /capabilities answer. fetch hands a
 * reader to the bridge; when given the JSON, the reader builds a fresh map from each top-level
 * field and then swaps it in whole. Until a read completes, the getters see an empty map.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources.BridgeResourceCapabilities;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources.BridgeSensorCapabilities;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bridge's /capabilities: per resource kind, how many more it takes. Empty until fetched.
 */
public class BridgeCapabilities {
    private final Bridge bridge;
    /**
     * Volatile because the map is replaced, never changed, so another thread sees either the old
     * map or the new one, whole.
     */
    private volatile Map<DomainType, BridgeResourceCapabilities> resourceCapabilities =
            new EnumMap<DomainType, BridgeResourceCapabilities>(DomainType.class);

    public BridgeCapabilities(Bridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Reads /capabilities and reports the outcome to the callback.
     */
    public void fetch(final BridgeResponseCallback callback) {
        bridge.readResource("capabilities", new Bridge.ResourceReader() {
            @Override
            public void read(JsonNode capabilities) {
                // A new map is filled and assigned only at the end, so a reader never sees a
                // half-filled one.
                Map<DomainType, BridgeResourceCapabilities> read =
                        new EnumMap<DomainType, BridgeResourceCapabilities>(DomainType.class);
                Iterator<Map.Entry<String, JsonNode>> fields = capabilities.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    DomainType type = DomainType.fromPathSegment(field.getKey());
                    // Sensors get the subclass that keeps the node for per-family counts; kinds
                    // mapped to UNKNOWN are dropped.
                    if (type == DomainType.SENSOR) {
                        read.put(type, new BridgeSensorCapabilities(field.getValue()));
                    } else if (type != DomainType.UNKNOWN) {
                        read.put(type, new BridgeResourceCapabilities(field.getValue()));
                    }
                }
                resourceCapabilities = read;
            }
        }, callback);
    }

    public Map<DomainType, BridgeResourceCapabilities> getResourceCapabilities() {
        // Returns the current map itself; a later fetch replaces it, so a held reference keeps the
        // old values.
        return resourceCapabilities;
    }

    public BridgeResourceCapabilities getResourceCapabilitiesForDomainType(DomainType type) {
        // Null for a kind missing from the last answer or before any fetch has completed.
        return resourceCapabilities.get(type);
    }
}
