package com.philips.lighting.hue2.fragment.routines.wakeup.helpers;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SDKError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Writes a routine's resources to the bridge (its schedules, rules, CLIP sensors, scenes and
 * resource link) one change at a time, each waiting for the bridge's answer, so it is called off
 * the main thread. The bridge's lists are read again after each change that it took.
 */
public class RoutineSettingsStore {

    /** Sends the change (POST, PUT or DELETE of a path below /api/&lt;user&gt;) and waits for the answer. */
    public Result send(Bridge bridge, String method, String path, ObjectNode body) {
        final CountDownLatch answered = new CountDownLatch(1);
        final Result result = new Result();
        bridge.sendChange(method, path, body, BridgeConnectionType.LOCAL, (b, returnCode, responses, errors) -> {
            result.responses = responses;
            result.errors = errors;
            answered.countDown();
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.errors = Collections.<HueError>singletonList(new SDKError(ReturnCode.ERROR, "Interrupted"));
        }
        return result;
    }

    /** The address a schedule's command names: the path below the app's user on the bridge. */
    public static String commandAddress(Bridge bridge, String path) {
        LocalBridgeConnection connection = (LocalBridgeConnection) bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        return "/api/" + connection.getConnectionOptions().getUserName() + path;
    }

    /** The bridge's answer to one change. */
    public static final class Result {
        private List<ClipResponse> responses = new ArrayList<>();
        private List<HueError> errors = new ArrayList<>();

        public boolean isSuccess() {
            return errors.isEmpty();
        }

        public List<HueError> getErrors() {
            return errors;
        }

        /** The identifier the bridge gave a created resource; null when it made none. */
        public String getCreatedId() {
            for (ClipResponse response : responses) {
                if ("id".equals(response.getAddress())) {
                    return response.getStringValue();
                }
            }
            return null;
        }
    }
}
