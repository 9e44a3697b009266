package shared.base.app.featureflags;

/**
 * The switches the application reads at start. Each has the value it takes when no override is
 * stored.
 */
public enum FeatureFlag {
    DEBUG_LOGGING(false),
    ALLOW_DEBUG_SDK(false),
    STRICT_MODE(false),
    LEAK_CANARY(false),
    CRASH_APP(false),
    NATIVE_CRASH_APP(false),
    FAKE_CLOUD_SIDE_LOAD_CALLS(false),
    FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD(false),
    FAKE_NO_OF_CLOUD_SIDE_LOAD_UPDATES(false),
    CLOUD_SIDE_LOAD_RESULT(false),
    SIDE_LOAD_DEV_FIRMWARE_FLAVOUR(false),
    HTTPS_LOCAL(false),
    /** The sync box (TV app) among the accessories to add. */
    SYNC_BOX(true),
    /** A widget's rooms chosen with zones, on the what-to-control screen. */
    ZONE_WIDGETS(false),
    BRIDGEV1_DEPRECATION(true),
    ALLOW_PORTS_IN_BRIDGE_IP(false),
    /** A light's colour is picked on the spectrum picker (LightColorPickerActivity). */
    NEW_LIGHT_COLOR_PICKER(true),
    /** Each geofence transition tells in a notification what it did. */
    GEOFENCE_NOTIFICATIONS(false);

    private final boolean defaultValue;

    FeatureFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }
}
