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
    HTTPS_LOCAL(false);

    private final boolean defaultValue;

    FeatureFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }
}
