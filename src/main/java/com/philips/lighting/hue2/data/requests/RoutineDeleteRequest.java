package com.philips.lighting.hue2.data.requests;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.callback.ResultCallback;

import java.util.List;

/**
 * Deletes the bridge's resources that make up a routine (e.g. "schedules/3", "rules/5"), one
 * after the other; the callback learns whether all of them went.
 */
public class RoutineDeleteRequest {

    public void send(final Bridge bridge, final List<String> resources, final ResultCallback<Boolean> callback) {
        if (resources.isEmpty()) {
            callback.onResult(true);
            return;
        }
        bridge.sendChange("DELETE", "/" + resources.get(0), null, BridgeConnectionType.LOCAL,
                (b, returnCode, responses, errors) -> {
                    if (errors.isEmpty()) {
                        send(bridge, resources.subList(1, resources.size()), callback);
                    } else {
                        callback.onResult(false);
                    }
                });
    }
}
