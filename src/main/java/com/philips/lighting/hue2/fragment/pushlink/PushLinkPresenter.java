package com.philips.lighting.hue2.fragment.pushlink;

import android.app.Activity;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.adk.core.PushLinkManager;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.mvp.base.BasePresenter;

import hue.features.bridgedeprecation.BridgeDeprecationNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Links the app with the bridge being set up: while the screen is in front, the app connects to
 * the bridge, which grants it a user name once its link button was pressed; then the screen ends
 * with RESULT_OK.
 */
public class PushLinkPresenter extends BasePresenter<PushLinkUI> {
    private final BridgeManager bridgeManager;
    private Disposable connectionStates;

    public PushLinkPresenter(BridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
    }

    public void onResume() {
        Bridge bridge = bridgeManager.getSelectedBridge();
        if (bridge == null) {
            view.cancel();
            return;
        }
        connectionStates = bridgeManager.getConnectionStates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    if (state.isConnected()) {
                        onLinked(bridge);
                    }
                });
        bridgeManager.connect(bridge, false);
    }

    /** The waiting screens hear of the link; a bridge too old for the app ends the screen with 2. */
    private void onLinked(Bridge bridge) {
        PushLinkManager pushLinkManager = HuePlayApplication.getInstance().getMainComponent().getPushLinkManager();
        if (BridgeDeprecationNavigator.isBridgeDeprecated(bridge)) {
            pushLinkManager.onPushLinkNotAccepted(bridge);
            view.finishWithResult(2);
        } else {
            pushLinkManager.onBridgeLinked(bridge);
            view.finishWithResult(Activity.RESULT_OK);
        }
    }

    public void onPause() {
        if (connectionStates != null) {
            connectionStates.dispose();
            connectionStates = null;
        }
    }
}
