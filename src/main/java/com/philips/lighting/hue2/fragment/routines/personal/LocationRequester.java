package com.philips.lighting.hue2.fragment.routines.personal;

import android.location.Location;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensorConfiguration;
import com.philips.lighting.hue2.common.callback.ResultCallback;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Stores the device's location on the bridge (its daylight sensor's config) when the bridge does
 * not know where it stands.
 */
public class LocationRequester extends LocationChecker {

    public LocationRequester(Bridge bridge) {
        super(bridge);
    }

    /** The callback hears on the main thread how many errors the bridge answered (0: stored). */
    public void updateLocation(Location location, String bridgeId, ResultCallback<Integer> callback) {
        DaylightSensor sensor = getDaylightSensor();
        if (sensor == null || !sensor.getBridge().getIdentifier().equals(bridgeId)) {
            callback.onResult(1);
            return;
        }
        DaylightSensorConfiguration configuration = new DaylightSensorConfiguration();
        configuration.setLocation(location.getLatitude(), location.getLongitude());
        sensor.updateConfiguration(configuration, BridgeConnectionType.LOCAL, (bridge, returnCode, responses, errors) ->
                new BackgroundRunner().runOnMain(() -> {
                    callback.onResult(errors.size());
                    return Unit.INSTANCE;
                }));
    }
}
