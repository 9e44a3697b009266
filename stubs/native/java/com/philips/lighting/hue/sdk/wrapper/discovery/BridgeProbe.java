/*
 * Part of the replacement of the native SDK library (stubs/native): how its discoveries find
 * bridges. The network searched is the address list of the setting "hue.bridge.address" (one or
 * more IP addresses, comma-separated; on this machine 127.0.0.1), each on the port of the setting
 * "hue.bridge.port" (unset: 80). An address holds a bridge when GET /api/nouser/config (its public config) there answers with
 * a bridge id. Unset, a search finds nothing.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.SDKUtility;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class BridgeProbe {
    private static final int TIMEOUT_MS = 3000;

    private BridgeProbe() {
    }

    /** The addresses a search looks at. */
    public static List<String> searchedAddresses() {
        List<String> addresses = new ArrayList<String>();
        for (String address : System.getProperty("hue.bridge.address", "").split(",")) {
            if (!address.trim().isEmpty()) {
                addresses.add(address.trim());
            }
        }
        return addresses;
    }

    /** The bridges that answer at the addresses, in their order. */
    public static List<Found> probeAll(Collection<String> addresses) {
        List<Found> found = new ArrayList<Found>();
        for (String address : addresses) {
            Found bridge = probe(address);
            if (bridge != null) {
                found.add(bridge);
            }
        }
        return found;
    }

    /** The bridge at the address, or null when none answers there. */
    public static Found probe(String ip) {
        try {
            URL url = new URL("http", ip, Integer.getInteger("hue.bridge.port", 80), "/api/nouser/config");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(SDKUtility.getProxyFor(ip));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                JsonNode config = JsonMapperProvider.getJsonMapper().readTree(in);
                String bridgeId = config.path("bridgeid").asText("");
                if (bridgeId.isEmpty()) {
                    return null;
                }
                return new Found(ip, bridgeId.toLowerCase(Locale.ROOT), config.path("modelid").asText(null),
                        config.path("apiversion").asText(null));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A bridge that answered: its address, id (lower case, as Bridge.getIdentifier), model and API version. */
    public static final class Found {
        public final String ip;
        public final String id;
        public final String modelId;
        public final String apiVersion;

        Found(String ip, String id, String modelId, String apiVersion) {
            this.ip = ip;
            this.id = id;
            this.modelId = modelId;
            this.apiVersion = apiVersion;
        }
    }
}
