/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * Spotlight, the native entertainment streamer. initialize checks that the Entertainment's group
 * is an entertainment area of its (connected) bridge; start and stop switch the area's stream on
 * and off on the bridge (PUT /groups/<id> {"stream": {"active": ...}}) through the SDK layer's
 * Bridge. Observers get CONNECTION, STREAMING and ERROR messages for the types they registered.
 * login, logout and setAccessToken (the cloud streaming service) and setLatencyCompensationMs
 * (the timing of frames sent to the lights) have nothing to act on in this replacement, which
 * streams no frames, and do nothing.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(Spotlight.class)
public class ShadowSpotlight {
    private final Map<ObserverImpl, Integer> observers = new ConcurrentHashMap<ObserverImpl, Integer>();
    private Entertainment entertainment;
    private volatile boolean initialized;
    private volatile boolean streaming;
    private volatile Message latestConnectionState;

    @Implementation
    protected void create(Entertainment entertainment, String applicationInstallationId) {
        this.entertainment = entertainment;
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected void initialize() {
        Group group = entertainment.getBridge().getBridgeState().getGroup(entertainment.getGroupId());
        if (group == null || group.getGroupType() != GroupType.ENTERTAINMENT) {
            initialized = false;
            tell(new Message(Message.Type.ERROR, "No entertainment area " + entertainment.getGroupId()));
            return;
        }
        initialized = true;
        latestConnectionState = new Message(Message.Type.CONNECTION, "Ready for entertainment area " + group.getName());
        tell(latestConnectionState);
    }

    @Implementation
    protected void login(String serviceUrl, String userId) {
    }

    @Implementation
    protected void logout() {
    }

    @Implementation
    protected void setAccessToken(String accessToken) {
    }

    @Implementation
    protected void setLatencyCompensationMs(int milliseconds) {
    }

    @Implementation
    protected void registerObserver(ObserverImpl observer, int messageTypesFlags) {
        observers.merge(observer, messageTypesFlags, (old, added) -> old | added);
    }

    @Implementation
    protected void unregisterObserver(ObserverImpl observer) {
        observers.remove(observer);
    }

    @Implementation
    protected void unregisterObserver(ObserverImpl observer, int messageTypesFlags) {
        observers.computeIfPresent(observer, (key, old) -> (old & ~messageTypesFlags) == 0 ? null : old & ~messageTypesFlags);
    }

    @Implementation
    protected void start() {
        setStream(true, null);
    }

    @Implementation
    protected void stop() {
        setStream(false, null);
    }

    /** Stops a running stream, then tells the callback; the observers are let go. */
    @Implementation
    protected void shutDown(final Callback callback) {
        Runnable finish = () -> {
            observers.clear();
            callback.onFinished();
        };
        if (streaming) {
            setStream(false, finish);
        } else {
            finish.run();
        }
    }

    @Implementation
    protected void triggerLatestConnectionState() {
        if (latestConnectionState != null) {
            tell(latestConnectionState);
        }
    }

    private void setStream(final boolean active, final Runnable then) {
        if (!initialized) {
            tell(new Message(Message.Type.ERROR, "Not initialized"));
            if (then != null) {
                then.run();
            }
            return;
        }
        ObjectNode body = JsonMapperProvider.getJsonMapper().createObjectNode();
        body.putObject("stream").put("active", active);
        entertainment.getBridge().sendChange("PUT", "/groups/" + entertainment.getGroupId(), body,
                BridgeConnectionType.LOCAL, new BridgeResponseCallback() {
                    @Override
                    public void handleCallback(Bridge bridge, ReturnCode returnCode, List<ClipResponse> responses,
                            List<HueError> errors) {
                        if (returnCode == ReturnCode.SUCCESS) {
                            streaming = active;
                            tell(new Message(Message.Type.STREAMING, active ? "Streaming started" : "Streaming stopped"));
                        } else {
                            tell(new Message(Message.Type.ERROR, "Stream not " + (active ? "started" : "stopped") + ": " + errors));
                        }
                        if (then != null) {
                            then.run();
                        }
                    }
                });
    }

    private void tell(Message message) {
        for (Map.Entry<ObserverImpl, Integer> observer : observers.entrySet()) {
            if ((observer.getValue() & message.getType().flag) != 0) {
                observer.getKey().onMessage(message);
            }
        }
    }
}
