package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * This device's presence sensor on the bridge, which its geofence sets: present when the device
 * came home, not when it left. Home & away's rules follow it.
 */
public class GeofenceSensor {
    private final Bridge bridge;
    private final AppPreferences preferences;

    public GeofenceSensor(Bridge bridge, AppPreferences preferences) {
        this.bridge = bridge;
        this.preferences = preferences;
    }

    /** The sensor; null when the bridge has none of this device. */
    public Sensor getSensor() {
        String uniqueId = new GeofenceClientInfo(bridge, preferences).getUniqueId();
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            if (uniqueId.equals(sensor.getConfiguration().getUniqueIdentifier())) {
                return sensor;
            }
        }
        return null;
    }

    /** Sets the sensor present or not; the callback hears (on the bridge's worker) whether the bridge took it. */
    public void trigger(boolean home, final ResultCallback<Boolean> callback) {
        Sensor sensor = getSensor();
        if (sensor == null) {
            callback.onResult(false);
            return;
        }
        bridge.sendChange("PUT", "/sensors/" + sensor.getIdentifier() + "/state",
                JsonMapperProvider.getJsonMapper().createObjectNode().put("presence", home), BridgeConnectionType.LOCAL,
                (b, returnCode, responses, errors) -> callback.onResult(errors.isEmpty()));
    }
}
