package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue2.bridge.tools.BridgeConnector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The known bridges' screen once a found bridge answered: the searching banner goes and the list
 * shows the bridges again.
 */
final class BridgeSetupListener implements BridgeConnector.Callback {
    private final KnownBridgesFragment fragment;

    BridgeSetupListener(KnownBridgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean bridgeFound, boolean isV2Bridge) {
        fragment.hideBanner();
        fragment.refreshBridges();
    }

    @Override
    public Function0<Unit> getCloseAction() {
        return () -> Unit.INSTANCE;
    }
}
