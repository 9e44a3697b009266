package com.philips.lighting.hue2.urls;

/**
 * The addresses of the web pages the app opens. They come from settings (system properties,
 * README "Settings"); an unset one is empty.
 */
public final class UrlProvider {
    static final String HUE_LABS_URL_SETTING = "hue.explore.labs_url";

    public String getHueLabsUrl() {
        return System.getProperty(HUE_LABS_URL_SETTING, "");
    }
}
