/*
 * Holds one app-wide version string in a static field. initialize sets it and getAppVersion
 * returns it, and it is null until initialize runs.
 */
package hue.libraries.sdkwrapper.web;

public final class AppVersionJavascriptInterface {

    public static final AppVersionJavascriptInterface INSTANCE = new AppVersionJavascriptInterface();
    private static String appVersion;

    private AppVersionJavascriptInterface() {
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void initialize(String str) {
        appVersion = str;
    }
}
