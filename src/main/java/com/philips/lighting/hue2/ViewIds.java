package com.philips.lighting.hue2;

/**
 * The view ids of the app's screens, from its resources.
 */
public final class ViewIds {
    public static final int settings_my_hue = R.id.settings_my_hue;
    public static final int settings_hue_bridge = R.id.settings_hue_bridge;
    public static final int settings_room_zone_setup = R.id.settings_room_zone_setup;
    public static final int settings_light_setup = R.id.settings_light_setup;
    public static final int settings_accessory_setup = R.id.settings_accessory_setup;
    public static final int settings_entertainment = R.id.settings_entertainment;
    public static final int settings_software_update = R.id.settings_software_update;
    public static final int settings_advanced = R.id.settings_advanced;
    public static final int settings_about = R.id.settings_about;
    public static final int settings_power_on_behavior = R.id.settings_power_on_behavior;

    private ViewIds() {
    }
}
