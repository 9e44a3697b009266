package com.philips.lighting.hue2.tasks;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * Forgets a known bridge: the app takes it out of its home. The callback hears, on the main
 * thread, whether the bridge was forgotten.
 */
public class ForgetBridgeTask implements Runnable {
    private final MainActivity activity;
    private final String bridgeIdentifier;
    private final ResultCallback<Boolean> callback;

    public ForgetBridgeTask(MainActivity activity, String bridgeIdentifier, ResultCallback<Boolean> callback) {
        this.activity = activity;
        this.bridgeIdentifier = bridgeIdentifier;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean known = activity.getBridgeSession().forgetBridge(bridgeIdentifier, message -> {
            if (message instanceof OperationFinished) {
                activity.runOnUiThread(() -> callback.onResult(true));
            }
        });
        if (!known) {
            callback.onResult(false);
        }
    }
}
