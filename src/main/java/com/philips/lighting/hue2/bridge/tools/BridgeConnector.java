package com.philips.lighting.hue2.bridge.tools;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper;
import com.philips.lighting.hue2.bridge.BridgeManager;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Changes made to a bridge's own configuration, and the first contact with a bridge that was
 * found or entered: it becomes the app's selected bridge once it answered.
 */
public class BridgeConnector {
    private final BridgeManager bridgeManager;

    /** Hears whether the bridge answered, and whether it is a second-generation one. */
    public interface Callback {
        void onResult(boolean bridgeFound, boolean isV2Bridge);

        /** What leaving the search does once the bridge was looked at. */
        Function0<Unit> getCloseAction();
    }

    public BridgeConnector() {
        this(null);
    }

    public BridgeConnector(BridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
    }

    /**
     * Reads the public config of the bridge (a known one, or one at the address given); once it
     * answered, the bridge is the app's selected bridge (connecting it links the app with it).
     * The callback hears the outcome on the main thread.
     */
    public void connect(BridgeDetails details, Callback callback) {
        Bridge known = bridgeManager.findBridge(details.getIdentifier());
        Bridge bridge = known != null ? known : new Bridge(details.getIpAddress(), null);
        final String[] modelId = new String[1];
        bridge.readResource("config", config -> modelId[0] = config.path("modelid").asText(null),
                (b, returnCode, responses, errors) -> new Handler(Looper.getMainLooper()).post(() -> {
                    boolean found = errors.isEmpty();
                    if (found) {
                        bridgeManager.selectBridge(bridge);
                    }
                    callback.onResult(found, new BridgeVersionHelper().isV2Bridge(
                            new BridgeDetails(details.getIdentifier(), modelId[0], details.getIpAddress())));
                }));
    }

    /** Sends the bridge its new name (PUT /config); the callback, which may be null, hears how it went. */
    public void renameBridge(Bridge bridge, String name, BridgeResponseCallback callback) {
        BridgeConfiguration configuration = new BridgeConfiguration();
        configuration.setName(name);
        bridge.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE, callback);
    }
}
