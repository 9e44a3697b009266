package com.philips.lighting.hue2.fragment.home;

import androidx.lifecycle.Lifecycle;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeTimeConfiguration;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.navigation.SessionManager;

import hue.libraries.uicomponents.notifbar.NotifBar;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * Routines run on the bridge's clock, so while the bridge has no time zone set a banner says so;
 * its button opens the time zone settings. Started when the routines tab shows, stopped when it
 * goes.
 */
public final class NonConfiguredTimezoneHandler {
    static final String BANNER_ID = "non_configured_timezone_banner";

    private final Lifecycle lifecycle;
    private final NotifBar bar;
    private final SessionManager sessionManager;
    private final BridgeManager bridgeManager;

    public NonConfiguredTimezoneHandler(Lifecycle lifecycle, NotifBar bar, SessionManager sessionManager, BridgeManager bridgeManager) {
        this.lifecycle = lifecycle;
        this.bar = bar;
        this.sessionManager = sessionManager;
        this.bridgeManager = bridgeManager;
    }

    public void start() {
        if (isTimeZoneMissing(bridgeManager.getCurrentBridge())) {
            bar.showMessageBanner(lifecycle, new NotifBarMessageBuilder().build(
                    bar.getContext().getString(R.string.Routines_TimeZoneNotSet),
                    bar.getContext().getString(R.string.Routines_TimeZoneNotSet_Button),
                    v -> {
                        bar.hideMessageBannerById(BANNER_ID);
                        sessionManager.openTimeZoneSettings();
                    },
                    BANNER_ID));
        }
    }

    public void stop() {
        bar.hideMessageBannerById(BANNER_ID);
    }

    /** A bridge not yet read knows no time zone either way; "none" is the bridge's unset value. */
    private static boolean isTimeZoneMissing(Bridge bridge) {
        BridgeConfiguration configuration = bridge == null ? null : bridge.getBridgeConfiguration();
        if (configuration == null || configuration.getTimeConfiguration() == null) {
            return false;
        }
        BridgeTimeConfiguration time = configuration.getTimeConfiguration();
        return time.getTimeZone() == null || time.getTimeZone().isEmpty() || "none".equals(time.getTimeZone());
    }
}
