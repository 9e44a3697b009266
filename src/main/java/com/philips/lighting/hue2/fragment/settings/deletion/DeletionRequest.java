package com.philips.lighting.hue2.fragment.settings.deletion;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * A request to delete a light: the light, what the user deleted it with (for analytics) and who
 * learns whether it was deleted.
 */
public class DeletionRequest {
    private final LightPoint light;
    private final String trigger;
    private final ResultCallback<Boolean> callback;

    public DeletionRequest(LightPoint light, String trigger, ResultCallback<Boolean> callback) {
        this.light = light;
        this.trigger = trigger;
        this.callback = callback;
    }

    public LightPoint getLight() {
        return light;
    }

    public String getTrigger() {
        return trigger;
    }

    public ResultCallback<Boolean> getCallback() {
        return callback;
    }
}
