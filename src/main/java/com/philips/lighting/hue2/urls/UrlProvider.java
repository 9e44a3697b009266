package com.philips.lighting.hue2.urls;

/**
 * The addresses of the web pages the app opens. They come from settings (system properties,
 * README "Settings"); an unset one is empty.
 */
public final class UrlProvider {
    static final String HUE_LABS_URL_SETTING = "hue.explore.labs_url";
    static final String FRIENDS_OF_HUE_URL_SETTING = "hue.explore.friends_of_hue_url";
    static final String FRIENDS_OF_HUE_EXTERNAL_URL_SETTING = "hue.explore.friends_of_hue_external_url";
    static final String APPS_WE_LIKE_URL_SETTING = "hue.explore.apps_we_like_url";
    static final String GAMES_WE_LIKE_URL_SETTING = "hue.explore.games_we_like_url";
    static final String GAMES_WE_LIKE_V1_URL_SETTING = "hue.explore.games_we_like_v1_url";
    /** A "%s" in it takes the app version. */
    static final String WHATS_NEW_URL_SETTING = "hue.explore.whats_new_url";
    static final String RELEASE_NOTES_URL_SETTING = "hue.settings.release_notes_url";
    static final String FOH_SWITCH_LIST_URL_SETTING = "hue.accessory.foh_switch_list_url";
    static final String FOH_SWITCH_COMMISSIONING_URL_SETTING = "hue.accessory.foh_switch_commissioning_url";
    static final String SWITCH_RECONNECT_URL_SETTING = "hue.accessory.switch_reconnect_url";
    static final String OUTDOOR_MOTION_SENSOR_COMMISSIONING_URL_SETTING = "hue.accessory.outdoor_motion_sensor_commissioning_url";
    /** A "%s" in it takes the sensor's id. */
    static final String SENSOR_CONFIGURATION_URL_SETTING = "hue.accessory.sensor_configuration_url";

    public String getHueLabsUrl() {
        return System.getProperty(HUE_LABS_URL_SETTING, "");
    }

    public String getFriendsOfHueUrl() {
        return System.getProperty(FRIENDS_OF_HUE_URL_SETTING, "");
    }

    /** The host whose links the Friends of Hue page opens in the device's browser. */
    public String getFriendsOfHueExternalUrl() {
        return System.getProperty(FRIENDS_OF_HUE_EXTERNAL_URL_SETTING, "");
    }

    public String getAppsWeLikeUrl() {
        return System.getProperty(APPS_WE_LIKE_URL_SETTING, "");
    }

    public String getGamesWeLikeUrl() {
        return System.getProperty(GAMES_WE_LIKE_URL_SETTING, "");
    }

    /** The games page for the first-generation bridge. */
    public String getGamesWeLikeV1Url() {
        return System.getProperty(GAMES_WE_LIKE_V1_URL_SETTING, "");
    }

    public String getWhatsNewUrl(String version) {
        return String.format(System.getProperty(WHATS_NEW_URL_SETTING, ""), version);
    }

    /** The app's release notes, opened from the About screen. */
    public String getReleaseNotesUrl() {
        return System.getProperty(RELEASE_NOTES_URL_SETTING, "");
    }

    /** The accessory set-up pages, which get the bridge's JavaScript interface. */
    public String getFoHSwitchListUrl() {
        return System.getProperty(FOH_SWITCH_LIST_URL_SETTING, "");
    }

    public String getFoHSwitchCommissioningUrl() {
        return System.getProperty(FOH_SWITCH_COMMISSIONING_URL_SETTING, "");
    }

    /** Reconnecting taps and other makers' switches after the bridge changed its channel. */
    public String getSwitchReconnectUrl() {
        return System.getProperty(SWITCH_RECONNECT_URL_SETTING, "");
    }

    public String getOutdoorMotionSensorCommissioningUrl() {
        return System.getProperty(OUTDOOR_MOTION_SENSOR_COMMISSIONING_URL_SETTING, "");
    }

    public String getSensorConfigurationUrl(String sensorId) {
        return String.format(System.getProperty(SENSOR_CONFIGURATION_URL_SETTING, ""), sensorId);
    }
}
