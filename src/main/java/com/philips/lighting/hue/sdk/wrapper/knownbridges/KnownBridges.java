package com.philips.lighting.hue.sdk.wrapper.knownbridges;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.HueLog;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.File;
import java.io.IOException;

/**
 * The bridges this device was connected to, with the address and the user name each granted,
 * kept in known_bridges.json in the Persistence storage location.
 */
public final class KnownBridges {
    private static final String FILE_NAME = "known_bridges.json";

    private KnownBridges() {
    }

    /**
     * Remembers a bridge after a connection was authenticated; does nothing without a storage
     * location, and only logs when the file cannot be written.
     */
    public static synchronized void storeWhitelistEntry(String bridgeIdentifier, String ipAddress, String userName) {
        File file = file();
        if (file == null || bridgeIdentifier == null) {
            return;
        }
        ObjectNode bridges = read(file);
        bridges.putObject(bridgeIdentifier).put("ipaddress", ipAddress).put("username", userName);
        try {
            JsonMapperProvider.getJsonMapper().writeValue(file, bridges);
        } catch (IOException e) {
            HueLog.e("Cannot write " + file + ": " + e);
        }
    }

    /**
     * The user name granted by the bridge with this id, or null when it is not known.
     */
    public static synchronized String retrieveWhitelistEntry(String bridgeIdentifier) {
        File file = file();
        if (file == null) {
            return null;
        }
        return read(file).path(bridgeIdentifier).path("username").asText(null);
    }

    private static File file() {
        File location = Persistence.getStorageLocation();
        return location == null ? null : new File(location, FILE_NAME);
    }

    private static ObjectNode read(File file) {
        if (!file.exists()) {
            return JsonMapperProvider.getJsonMapper().createObjectNode();
        }
        try {
            return (ObjectNode) JsonMapperProvider.getJsonMapper().readTree(file);
        } catch (IOException | ClassCastException e) {
            return JsonMapperProvider.getJsonMapper().createObjectNode();
        }
    }
}
