package com.philips.lighting.hue2.lights;

import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.scenes.SceneDialogHelper;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Whether a light can be handled now: not while the bridge is out of reach, nor while the light
 * does not answer it or an entertainment area's stream drives it. A blocked light is explained in
 * a notice while the screen asking is started.
 */
public class LightInteractionGuard {
    private final Resources resources;
    private final Bridge bridge;
    private final SceneDialogHelper dialogHelper;

    public LightInteractionGuard(Resources resources, Bridge bridge, SceneDialogHelper dialogHelper) {
        this.resources = resources;
        this.bridge = bridge;
        this.dialogHelper = dialogHelper;
    }

    public boolean isBlocked(Light light, ConnectionState2 connectionState, Lifecycle lifecycle) {
        int reason;
        if (bridge == null || connectionState == null || !connectionState.isConnected()) {
            reason = R.string.Room_LightBlockedNoBridge;
        } else if (light.isStreaming()) {
            reason = R.string.Room_LightBlockedStreaming;
        } else if (!light.isReachable()) {
            reason = R.string.Room_LightBlockedUnreachable;
        } else {
            return false;
        }
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            dialogHelper.showInfo(HuePlayApplication.getInstance(), resources.getString(reason));
        }
        return true;
    }
}
