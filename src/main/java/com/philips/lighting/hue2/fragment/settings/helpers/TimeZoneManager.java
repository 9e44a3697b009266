package com.philips.lighting.hue2.fragment.settings.helpers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The bridge's time zone: the zones it knows (its capabilities), the one it is set to, and
 * setting another (PUT /config). Zones are named as the bridge names them ("America/New_York")
 * and shown with spaces for the underscores.
 */
public class TimeZoneManager {

    /** The zones the bridge knows, on the bridge's worker; empty when they could not be read. */
    public static void fetchTimeZones(Bridge bridge, final ResultCallback<List<String>> callback) {
        final List<String> timeZones = new ArrayList<>();
        bridge.readResource("capabilities", capabilities -> {
            for (JsonNode timeZone : capabilities.path("timezones").path("values")) {
                timeZones.add(timeZone.asText());
            }
        }, (b, returnCode, responses, errors) -> callback.onResult(timeZones));
    }

    /** The zone the bridge is set to; null when unknown. */
    public static String getCurrentTimeZone(Bridge bridge) {
        BridgeConfiguration configuration = bridge.getBridgeConfiguration();
        return configuration.getTimeConfiguration() == null ? null : configuration.getTimeConfiguration().getTimeZone();
    }

    /** The zone the bridge is set to, as it is shown; "" when unknown. */
    public static String getTimeZoneName(Bridge bridge) {
        String timeZone = getCurrentTimeZone(bridge);
        return timeZone == null ? "" : toDisplayName(timeZone);
    }

    public static String toDisplayName(String timeZone) {
        return timeZone.replace('_', ' ');
    }

    /** Sets the bridge's zone; the result tells, on the bridge's worker, whether the bridge took it. */
    public void setTimeZone(Bridge bridge, String timeZone, final Function1<Boolean, Unit> result) {
        ObjectNode body = JsonMapperProvider.getJsonMapper().createObjectNode().put("timezone", timeZone);
        bridge.sendChange("PUT", "/config", body, BridgeConnectionType.LOCAL_REMOTE,
                (b, returnCode, responses, errors) -> result.invoke(returnCode == ReturnCode.SUCCESS));
    }
}
