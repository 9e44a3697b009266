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

    private ViewIds() {
    }
}
