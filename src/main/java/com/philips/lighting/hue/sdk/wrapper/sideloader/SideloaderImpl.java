package com.philips.lighting.hue.sdk.wrapper.sideloader;

import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.SDKUtility;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Installs bridge firmware from the firmware service, whose address is the setting
 * "hue.firmware.url" (unset: no service is known and every check fails). The service lists the
 * images newer than the bridge's version for its model and the update flavour, oldest first; each
 * is downloaded, handed to the bridge (POST /firmware), and the bridge is waited for until it is
 * back from its restart on the image's version. The bridge's requests go through its local
 * connection, one after another with its heartbeat. The checks, which screens make as often as
 * the connection changes, keep what the service listed for a bridge's model, flavour and version;
 * an install asks again.
 */
public class SideloaderImpl implements Sideloader {
    private static final int TIMEOUT_MS = 8000;
    /** Pause between two looks at a restarting bridge, and how many looks it may take. */
    private static final long REBOOT_POLL_MS = 1000L;
    private static final int REBOOT_POLLS = 300;
    /** The service's answers by request: a bridge on the same version gets the same images. */
    private static final Map<String, JsonNode> LISTINGS = new ConcurrentHashMap<String, JsonNode>();

    private String updateFlavour = "";

    public void setUpdateFlavour(String updateFlavour) {
        this.updateFlavour = updateFlavour;
    }

    @Override
    public SideloadCheckUpdateResult checkNewFirmwareAvailable(Bridge bridge) {
        JsonNode images = listImages(bridge, false);
        if (images == null) {
            return new SideloadCheckUpdateResult(SideloadResult.FIRMWARE_SIDELOAD_ERROR, Collections.<String>emptyList());
        }
        List<String> versions = new ArrayList<String>();
        for (JsonNode image : images) {
            versions.add(image.path("swversion").asText());
        }
        return new SideloadCheckUpdateResult(SideloadResult.SUCCESS, versions);
    }

    /**
     * Whether the service lists an image for the bridge that it must install; a failed check
     * lists none.
     */
    @Override
    public boolean isMandatoryUpdateAvailable(Bridge bridge) {
        JsonNode images = listImages(bridge, false);
        if (images != null) {
            for (JsonNode image : images) {
                if (image.path("mandatory").asBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Installs each listed image in turn, reporting each stage with update number "current" of
     * "total" and the steps done out of all steps (the check, then three for each image). Stops
     * at the first image that is not downloaded, not taken or not running on the bridge in time.
     */
    @Override
    public SideloadResult downloadAndUpdateFirmware(Bridge bridge, Callback callback) {
        String bridgeId = bridge.getIdentifier();
        callback.handleCallback(new SideloadProgress(0, 0, bridgeId, SideloadStage.CHECKING_SERVICE, 0, 0));
        JsonNode images = listImages(bridge, true);
        if (images == null) {
            return SideloadResult.FIRMWARE_SIDELOAD_ERROR;
        }
        LocalBridgeConnection connection = (LocalBridgeConnection) bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        int total = images.size();
        long steps = 1 + 3L * total;
        for (int current = 1; current <= total; current++) {
            JsonNode image = images.get(current - 1);
            long done = 1 + 3L * (current - 1);
            callback.handleCallback(new SideloadProgress(total, current, bridgeId, SideloadStage.DOWNLOADING_FIRMWARE, done, steps));
            byte[] data = download(image.path("url").asText());
            if (data == null) {
                return SideloadResult.FIRMWARE_SIDELOAD_ERROR;
            }
            callback.handleCallback(new SideloadProgress(total, current, bridgeId, SideloadStage.SIDELOADING_FIRMWARE, done + 1, steps));
            String body = JsonMapperProvider.getJsonMapper().createObjectNode()
                    .put("image", Base64.encodeToString(data, Base64.NO_WRAP)).toString();
            if (!onWorker(connection, () -> connection.send("POST", "/firmware", body)).getErrors().isEmpty()) {
                return SideloadResult.FIRMWARE_SIDELOAD_ERROR;
            }
            callback.handleCallback(new SideloadProgress(total, current, bridgeId, SideloadStage.REBOOTING_BRIDGE, done + 2, steps));
            if (!waitForVersion(connection, image.path("swversion").asText())) {
                return SideloadResult.FIRMWARE_SIDELOAD_ERROR;
            }
        }
        if (total > 0) {
            // The restart may have cost the connection (a heartbeat that found the bridge away).
            if (connection.getState() == ConnectionState.DISCONNECTED) {
                connection.connect();
            } else {
                onWorker(connection, () -> bridge.refresh(BridgeStateCacheType.FULL_CONFIG));
            }
        }
        return SideloadResult.SUCCESS;
    }

    /**
     * The images the service lists for the bridge (asked again, or as it answered before), or null
     * when it was not asked or not answered.
     */
    private JsonNode listImages(Bridge bridge, boolean again) {
        String service = System.getProperty("hue.firmware.url");
        BridgeConfiguration config = bridge.getBridgeConfiguration();
        if (service == null || service.isEmpty() || config.getModelIdentifier() == null || config.getSwVersion() == null) {
            return null;
        }
        try {
            String request = service + "/updates?modelid=" + URLEncoder.encode(config.getModelIdentifier(), "UTF-8")
                    + "&flavour=" + URLEncoder.encode(updateFlavour, "UTF-8")
                    + "&swversion=" + URLEncoder.encode(config.getSwVersion(), "UTF-8");
            JsonNode images = again ? null : LISTINGS.get(request);
            if (images == null) {
                byte[] reply = download(request);
                images = reply == null ? null : JsonMapperProvider.getJsonMapper().readTree(reply);
                if (images == null || !images.isArray()) {
                    return null;
                }
                LISTINGS.put(request, images);
            }
            return images;
        } catch (IOException e) {
            return null;
        }
    }

    /** The body of a GET answered with 200, or null. */
    private static byte[] download(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection request = (HttpURLConnection) url.openConnection(SDKUtility.getProxyFor(url.getHost()));
            request.setConnectTimeout(TIMEOUT_MS);
            request.setReadTimeout(TIMEOUT_MS);
            try {
                if (request.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = request.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                request.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads the bridge's config until it answers with the version: while it restarts it answers
     * with an error or not at all.
     */
    private static boolean waitForVersion(LocalBridgeConnection connection, String version) {
        for (int poll = 0; poll < REBOOT_POLLS; poll++) {
            LocalBridgeConnection.Reply reply = onWorker(connection, () -> connection.send("GET", "/config", null));
            if (reply.getErrors().isEmpty() && version.equals(reply.getJson().path("swversion").asText())) {
                return true;
            }
            try {
                Thread.sleep(REBOOT_POLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Runs the work on the connection's worker, after what was queued before, and waits for it. */
    private static <T> T onWorker(LocalBridgeConnection connection, Supplier<T> work) {
        return CompletableFuture.supplyAsync(work, connection::execute).join();
    }
}
