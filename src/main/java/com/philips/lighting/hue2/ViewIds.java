package com.philips.lighting.hue2;

/**
 * The view ids the app's screens look up, from the app's resources.
 */
public final class ViewIds {
    public static final int explore_apps_we_like = R.id.explore_apps_we_like;
    public static final int explore_friends_of_hue = R.id.explore_friends_of_hue;
    public static final int explore_how_to_videos = R.id.explore_how_to_videos;
    public static final int explore_hue_entertainment = R.id.explore_hue_entertainment;
    public static final int explore_hue_labs = R.id.explore_hue_labs;
    public static final int explore_what_is_new = R.id.explore_what_is_new;
    public static final int group_icon_chooser_recycle_view = R.id.group_icon_chooser_recycle_view;
    public static final int group_icon_chooser_toolbar = R.id.group_icon_chooser_toolbar;
    public static final int settings_about = R.id.settings_about;
    public static final int settings_accessory_setup = R.id.settings_accessory_setup;
    public static final int settings_advanced = R.id.settings_advanced;
    public static final int settings_entertainment = R.id.settings_entertainment;
    public static final int settings_hue_bridge = R.id.settings_hue_bridge;
    public static final int settings_light_setup = R.id.settings_light_setup;
    public static final int settings_my_hue = R.id.settings_my_hue;
    public static final int settings_power_on_behavior = R.id.settings_power_on_behavior;
    public static final int settings_room_zone_setup = R.id.settings_room_zone_setup;
    public static final int settings_software_update = R.id.settings_software_update;
    public static final int bridge_list_toolbar = R.id.bridge_list_toolbar;
    public static final int bridges_recycler_view = R.id.bridges_recycler_view;
    public static final int button_add_new_bridge = R.id.button_add_new_bridge;
    public static final int partners_communications_explanation_text = R.id.partners_communications_explanation_text;
    public static final int partners_communications_learnmore = R.id.partners_communications_learnmore;
    public static final int partners_communications_switch = R.id.partners_communications_switch;
    public static final int products_services_switch = R.id.products_services_switch;
    public static final int pushlink_imageview = R.id.pushlink_imageview;
    public static final int pushlink_progress = R.id.pushlink_progress;
    public static final int tips_recommendations_switch = R.id.tips_recommendations_switch;
    public static final int toolbar = R.id.toolbar;
    public static final int btn_camera = R.id.btn_camera;
    public static final int layout_scroll = R.id.layout_scroll;
    public static final int progress_spinner = R.id.progress_spinner;
    public static final int affected_resources_toolbar = R.id.affected_resources_toolbar;
    public static final int affected_resources_recycler_view = R.id.affected_resources_recycler_view;
    public static final int affected_resources_confirm_delete = R.id.affected_resources_confirm_delete;
    public static final int affected_resource_explanation = R.id.affected_resource_explanation;

    private ViewIds() {
    }
}
