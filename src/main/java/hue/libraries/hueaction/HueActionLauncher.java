package hue.libraries.hueaction;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents that open the app's feature screens. A feature screen is addressed by its
 * class name inside the given package, so callers need no compile-time link to it.
 */
public final class HueActionLauncher {
    public static final HueActionLauncher INSTANCE = new HueActionLauncher();

    static final String SIDELOAD_ACTIVITY = "hue.features.sideload.SideloadActivity";
    static final String DISCOVERY_ACTIVITY = "hue.features.bridgediscovery.DiscoveryActivity";
    static final String ACTION_ONBOARD_DISCOVERY = "hue.features.bridgediscovery.ONBOARD_DISCOVERY";
    static final String EXTRA_CLOUD_SIDELOAD_ARGS = "CLOUD_SIDELOAD_ARGS";

    private HueActionLauncher() {
    }

    /** The cloud software-update screen, with the arguments it reads. */
    public Intent createIntent(String packageName, CloudSideloadArgs args) {
        return new Intent()
                .setClassName(packageName, SIDELOAD_ACTIVITY)
                .putExtra(EXTRA_CLOUD_SIDELOAD_ARGS, args);
    }

    public Intent createCloudSideloadIntent(String packageName, CloudSideloadArgs args) {
        return createIntent(packageName, args);
    }

    /** Bridge discovery as the first run shows it. */
    public Intent createDiscoveryIntent(Context context) {
        return new Intent(ACTION_ONBOARD_DISCOVERY)
                .setClassName(context.getPackageName(), DISCOVERY_ACTIVITY);
    }
}
