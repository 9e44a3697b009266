package hue.features.bridgedeprecation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue2.analytics.Analytics;

import hue.libraries.hueaction.HueActionLauncher;

/**
 * Everything the notice about the first-generation bridge leads to: the check whether a bridge is
 * one, the pages it opens, bridge discovery, and the events it reports.
 */
public final class BridgeDeprecationNavigator {
    /** The first-generation bridge reports this model id. */
    static final String V1_MODEL_ID = "BSB001";
    /** The pages the notice opens come from settings (README, "Settings"). */
    static final String LTS_APP_URL_SETTING = "hue.bridge.v1.lts_app_url";
    static final String LEARN_MORE_URL_SETTING = "hue.bridge.v1.learn_more_url";

    private BridgeDeprecationNavigator() {
    }

    /** True for a first-generation bridge; false for none or one whose model is not known yet. */
    public static boolean isBridgeDeprecated(Bridge bridge) {
        if (bridge == null) {
            return false;
        }
        BridgeConfiguration configuration = bridge.getBridgeConfiguration();
        return configuration != null && V1_MODEL_ID.equals(configuration.getModelIdentifier());
    }

    public static void openLtsAppDownload(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(LTS_APP_URL_SETTING, ""))));
    }

    public static void openLearnMore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(LEARN_MORE_URL_SETTING, ""))));
    }

    /** Discovery of a newer bridge replaces the notice. */
    public static void startBridgeDiscovery(Activity activity) {
        activity.startActivity(HueActionLauncher.INSTANCE.createDiscoveryIntent(activity));
        activity.finish();
    }

    public static void onNotificationShown() {
        Analytics.instance.trackEvent("bridge_v1_notice_shown");
    }

    public static void onDownloadLtsAppClicked() {
        Analytics.instance.trackEvent("bridge_v1_notice_download_lts_app");
    }

    public static void onConnectToV2BridgeClicked() {
        Analytics.instance.trackEvent("bridge_v1_notice_connect_v2_bridge");
    }

    public static void onLearnMoreClicked() {
        Analytics.instance.trackEvent("bridge_v1_notice_learn_more");
    }
}
