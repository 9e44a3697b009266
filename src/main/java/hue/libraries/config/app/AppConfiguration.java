package hue.libraries.config.app;

/**
 * How this build of the app is configured. Whether it is a debug build is a setting of the run:
 * the system property {@code hue.debugBuild}.
 */
public final class AppConfiguration {
    private static final AppConfiguration INSTANCE = new AppConfiguration();

    private AppConfiguration() {
    }

    public static AppConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isDebugBuild() {
        return Boolean.getBoolean("hue.debugBuild");
    }
}
