package hue.features.bridgediscovery;

/**
 * The view ids of the discovery layouts, from the app's resources.
 */
public final class IdRes {
    public static final int network_prefix = R.id.network_prefix;
    public static final int discovery_toolbar = R.id.discovery_toolbar;
    public static final int pushlink_toolbar = R.id.pushlink_toolbar;
    public static final int pushlink_progress = R.id.pushlink_progress;

    private IdRes() {
    }
}
