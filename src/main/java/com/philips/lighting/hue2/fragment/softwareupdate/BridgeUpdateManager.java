package com.philips.lighting.hue2.fragment.softwareupdate;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.state.BridgeStateHolder;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;

/**
 * Asks the bridge to install its ready firmware update, or to check for updates, through its
 * config's software update ("swupdate2"); a bridge that needs the cloud update gets it through the
 * cloud software update screen.
 */
public class BridgeUpdateManager {
    private final BridgeStateHolder stateHolder;
    private final AppPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeUpdateManager(BridgeStateHolder stateHolder, AppPreferences preferences) {
        this.stateHolder = stateHolder;
        this.preferences = preferences;
    }

    /**
     * Sends the install request. When the bridge installs on its own (required), the callback gets
     * whether the bridge took it; otherwise it gets only a refusal, and an install the bridge took
     * is followed by the software update notifier, whose listeners learn how it ends. Once the
     * bridge took it, nothing stays put off for the bridge. Without an update of its own ready, a
     * bridge that needs the cloud update gets the cloud software update screen, which runs it; the
     * callback then gets that it started.
     */
    public void startUpdate(final Bridge bridge, final boolean required, BridgeManager bridgeManager, final ResultCallback<Boolean> callback) {
        if (bridge == null || !bridgeManager.getConnectionState().isConnected()) {
            callback.onResult(false);
            return;
        }
        if (!required && new UpdateChecker().isUpdateRequired(bridge)) {
            HuePlayApplication application = HuePlayApplication.getInstance();
            application.startActivity(HueActionLauncher.INSTANCE.createIntent(application.getPackageName(),
                    new CloudSideloadArgs(CompletionAction.DoNothing, true)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            callback.onResult(true);
            return;
        }
        SystemSoftwareUpdate update = new SystemSoftwareUpdate();
        update.setInstall(true);
        BridgeConfiguration configuration = new BridgeConfiguration();
        configuration.setSystemSoftwareUpdate(update);
        bridge.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE, (updated, returnCode, responses, errors) -> {
            boolean accepted = returnCode == ReturnCode.SUCCESS;
            if (accepted) {
                preferences.acknowledgeUpdate(bridge.getIdentifier());
                if (!required) {
                    stateHolder.getSoftwareUpdateNotifier().onInstallStarted(bridge);
                    return;
                }
            }
            mainHandler.post(() -> callback.onResult(accepted));
        });
    }

    /**
     * Has the bridge check for updates and reads its config again, then runs the task on the main
     * thread; without a connection the task runs on the state last read.
     */
    public void checkUpdateState(Bridge bridge, BridgeManager bridgeManager, final Runnable done) {
        if (bridge == null || !bridgeManager.getConnectionState().isConnected()) {
            mainHandler.post(done);
            return;
        }
        SystemSoftwareUpdate update = new SystemSoftwareUpdate();
        update.setCheckForUpdate(true);
        BridgeConfiguration configuration = new BridgeConfiguration();
        configuration.setSystemSoftwareUpdate(update);
        bridge.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE,
                (updated, returnCode, responses, errors) -> mainHandler.post(done));
    }
}
