package com.philips.lighting.hue2.fragment.settings.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.fragment.settings.deletion.DeletionRequest;

/**
 * Deletes a light from its bridge once the user confirmed it (DELETE /lights/&lt;id&gt;; the bridge
 * takes it out of its groups too). The request's callback is told on the main thread whether the
 * light was deleted: false when the user cancelled, the light is unknown or the bridge refused.
 */
public class LightDeleter {
    private final Bridge bridge;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public LightDeleter(Bridge bridge) {
        this.bridge = bridge;
    }

    public void delete(String lightUniqueIdentifier, final DeletionRequest request, Context context) {
        if (bridge == null || request.getLight() == null) {
            request.getCallback().onResult(false);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.Popup_DeleteLightTitle)
                .setMessage(context.getString(R.string.Popup_DeleteLightText, request.getLight().getName()))
                .setPositiveButton(R.string.Button_Delete, (dialog, which) -> send(request))
                .setNegativeButton(R.string.Button_Cancel, (dialog, which) -> request.getCallback().onResult(false))
                .setOnCancelListener(dialog -> request.getCallback().onResult(false))
                .show();
    }

    private void send(final DeletionRequest request) {
        Analytics.track("light_deleted_" + request.getTrigger());
        bridge.sendChange("DELETE", "/lights/" + request.getLight().getIdentifier(), null, BridgeConnectionType.LOCAL,
                (changed, returnCode, responses, errors) -> mainThread.post(
                        () -> request.getCallback().onResult(returnCode == ReturnCode.SUCCESS)));
    }
}
