package hue.libraries.hueaction;

import android.content.Context;
import android.content.Intent;

import com.philips.lighting.hue2.analytics.DeletionType;

/**
 * Builds the intents that open the app's feature screens. A feature screen is addressed by its
 * class name inside the given package, so callers need no compile-time link to it.
 */
public final class HueActionLauncher {
    public static final HueActionLauncher INSTANCE = new HueActionLauncher();

    static final String SIDELOAD_ACTIVITY = "hue.features.sideload.SideloadActivity";
    static final String MAIN_ACTIVITY = "com.philips.lighting.hue2.MainActivity";
    static final String DISCOVERY_ACTIVITY = "hue.features.bridgediscovery.DiscoveryActivity";
    static final String ACTION_ONBOARD_DISCOVERY = "hue.features.bridgediscovery.ONBOARD_DISCOVERY";
    static final String ACTION_SUBSEQUENT_DISCOVERY = "hue.features.bridgediscovery.SUBSEQUENT_DISCOVERY";
    static final String EXTRA_CLOUD_SIDELOAD_ARGS = "CLOUD_SIDELOAD_ARGS";
    static final String GROUP_DASHBOARD_ACTIVITY = "hue.feature.groupdashboard.GroupDashboardActivity";
    static final String EXTRA_GROUP_ID = "GROUP_ID";
    static final String ROOM_ZONE_ACTIVITY = "hue.features.roomzone.RoomZoneActivity";
    static final String ACTION_ROOM_ZONE_OVERVIEW = "hue.features.zones.overview.ROOM_ZONE";
    static final String ACTION_ROOM_ZONE_SELECTION = "hue.features.zones.selection.ROOM_ZONE";
    static final String GROUP_ICON_CHOOSER_ACTIVITY = "com.philips.lighting.hue2.groupicon.GroupIconChooserActivity";
    static final String EXTRA_GROUP_ICON_ARGS = "GROUP_ICON_ARGS";
    static final String AFFECTED_RESOURCES_ACTIVITY = "com.philips.lighting.hue2.affectedresources.AffectedResourcesActivity";
    static final String EXTRA_AFFECTED_RESOURCES_ARGS = "AFFECTED_RESOURCES_ARGS";
    static final String OUT_OF_HOME_ACTIVITY = "com.philips.lighting.hue2.fragment.outofhome.OutOfHomeControlActivity";
    static final String ACTION_REMOTE_EXPLANATION_LOGIN = "com.signify.hue.REMOTE_EXPLANATION_LOGIN";
    static final String ACTION_REMOTE_IMMEDIATE_LOGIN = "com.signify.hue.REMOTE_IMMEDIATE_LOGIN";
    static final String POWER_ON_BEHAVIOR_ACTIVITY = "hue.features.poweronbehavior.PowerOnBehaviorActivity";
    static final String ACTION_POWER_ON_BEHAVIOR = "com.signify.hue.setup.POWER_ON_BEHAVIOR";
    static final String ACTION_BRIDGE_SOFTWARE_UPDATE = "hue.settings.BRIDGE_SOFTWARE_UPDATE_SCREEN";
    static final String ACTION_ROOM_ZONE_EDIT = "hue.features.zones.edit.ROOM_ZONE";
    static final String EXTRA_ROOM_ZONE_EDIT_GROUP_ID = "ROOM_ZONE_EDIT_GROUP_ID";
    static final String ACTION_GROUP_LIGHTS = "hue.settings.GROUP_LIGHTS_VIEW";
    static final String EXTRA_GROUP_LIGHTS_GROUP_ID = "hue.settings.GROUP_LIGHTS_GROUP_ID";
    static final String SCENE_EDITOR_ACTIVITY = "com.philips.lighting.hue2.fragment.scenes.editscene.NewSceneEditorActivity";
    static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    static final String EXTRA_SCENE_ID = "EXTRA_SCENE_ID";
    static final String LIGHT_COLOR_PICKER_ACTIVITY = "hue.features.colorpicker.light.LightColorPickerActivity";
    static final String EXTRA_COLOR_PICKER_LIGHT_ARG = "COLOR_PICKER_LIGHT_ARG";
    static final String LIGHT_ICON_CHOOSER_ACTIVITY = "hue.features.lighticonchooser.LightIconChooserActivity";
    static final String WHAT_TO_CONTROL_ACTIVITY = "hue.feature.select.WhatToControlActivity";
    static final String EXTRA_CURRENT_SELECTION = "hue.features.select.EXTRA.currentselection";
    static final String SELECT_ENTERTAINMENT_SETUP_ACTIVITY = "com.philips.lighting.hue2.fragment.entertainment.selectsetup.SelectEntertainmentSetupActivity";
    static final String EXTRA_SELECTED_GROUP_ID = "selected_group_id";

    private HueActionLauncher() {
    }

    /** The cloud software-update screen, with the arguments it reads. */
    public Intent createIntent(String packageName, CloudSideloadArgs args) {
        return new Intent()
                .setClassName(packageName, SIDELOAD_ACTIVITY)
                .putExtra(EXTRA_CLOUD_SIDELOAD_ARGS, args);
    }

    public Intent createCloudSideloadIntent(String packageName, CloudSideloadArgs args) {
        return createIntent(packageName, args);
    }

    public Intent cloudSideloadIntent(String packageName, CloudSideloadArgs args) {
        return createIntent(packageName, args);
    }

    /** The app's main screen. */
    public Intent createMainScreenIntent(String packageName) {
        return new Intent().setClassName(packageName, MAIN_ACTIVITY);
    }

    /** The dashboard of a room or zone. */
    public Intent roomIntent(Context context, int groupId) {
        return new Intent()
                .setClassName(context.getPackageName(), GROUP_DASHBOARD_ACTIVITY)
                .putExtra(EXTRA_GROUP_ID, groupId);
    }

    /** The overview of the rooms and zones, to set them up. */
    public Intent roomSetupIntent(Context context) {
        return new Intent(ACTION_ROOM_ZONE_OVERVIEW).setClassName(context.getPackageName(), ROOM_ZONE_ACTIVITY);
    }

    /** Creating a room or a zone, starting with the choice between them. */
    public Intent createRoomIntent(Context context) {
        return new Intent(ACTION_ROOM_ZONE_SELECTION).setClassName(context.getPackageName(), ROOM_ZONE_ACTIVITY);
    }

    /** The icon chooser of a room or zone, opened at its class. */
    public Intent createIntent(Context context, GroupListIconArgs args) {
        return new Intent()
                .setClassName(context.getPackageName(), GROUP_ICON_CHOOSER_ACTIVITY)
                .putExtra(EXTRA_GROUP_ICON_ARGS, args);
    }

    /** The resources that deleting the room with this id affects, to confirm the deletion. */
    public Intent createIntent(Context context, int roomId) {
        return new Intent()
                .setClassName(context.getPackageName(), AFFECTED_RESOURCES_ACTIVITY)
                .putExtra(EXTRA_AFFECTED_RESOURCES_ARGS, new AffectedResourcesArgs.Room(roomId, DeletionType.BUTTON));
    }

    /** The out-of-home log-in, first explaining what it gives. */
    public Intent actionIntent(Context context) {
        return new Intent(ACTION_REMOTE_EXPLANATION_LOGIN)
                .setClassName(context.getPackageName(), OUT_OF_HOME_ACTIVITY);
    }

    /** The out-of-home log-in started at once, for a user who was logged in before. */
    public Intent alternateActionIntent(Context context) {
        return new Intent(ACTION_REMOTE_IMMEDIATE_LOGIN)
                .setClassName(context.getPackageName(), OUT_OF_HOME_ACTIVITY);
    }

    /** The lights' power-on behaviour setup. */
    public Intent powerOnBehaviorIntent(Context context) {
        return new Intent(ACTION_POWER_ON_BEHAVIOR)
                .setClassName(context.getPackageName(), POWER_ON_BEHAVIOR_ACTIVITY);
    }

    /** The bridge's software update, in the main screen. */
    public Intent bridgeSoftwareUpdateIntent(Context context) {
        return new Intent(ACTION_BRIDGE_SOFTWARE_UPDATE).setClassName(context.getPackageName(), MAIN_ACTIVITY);
    }

    /** The lights setup of a room or zone. */
    public Intent createLightsIntent(Context context, int groupId) {
        return new Intent(ACTION_GROUP_LIGHTS).setClassName(context.getPackageName(), MAIN_ACTIVITY)
                .putExtra(EXTRA_GROUP_LIGHTS_GROUP_ID, groupId);
    }

    /** Editing a room or zone. */
    public Intent createGroupIntent(Context context, int groupId) {
        return new Intent(ACTION_ROOM_ZONE_EDIT).setClassName(context.getPackageName(), ROOM_ZONE_ACTIVITY)
                .putExtra(EXTRA_ROOM_ZONE_EDIT_GROUP_ID, groupId);
    }

    /** A new scene for a room or zone. */
    public Intent createSceneIntent(Context context, int groupId) {
        return createIntent(context, new SceneEditorArgs(groupId, null));
    }

    /** The scene editor for the group's scene (a new one without a scene id). */
    public Intent createIntent(Context context, SceneEditorArgs args) {
        return new Intent().setClassName(context.getPackageName(), SCENE_EDITOR_ACTIVITY)
                .putExtra(EXTRA_ROOM_ID, args.getGroupId())
                .putExtra(EXTRA_SCENE_ID, args.getSceneId());
    }

    /** The app's screen that answers an intent action. */
    public Intent intentFor(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    /** The colour or brightness picker of one light. */
    public Intent createIntent(Context context, ColorPickerArgs args) {
        return new Intent().setClassName(context.getPackageName(), LIGHT_COLOR_PICKER_ACTIVITY)
                .putExtra(EXTRA_COLOR_PICKER_LIGHT_ARG, args);
    }

    /** The icon chooser of a light, opened at its archetype; it answers under the same extra. */
    public Intent createIntent(Context context, LightIconChooserArgs args) {
        return new Intent().setClassName(context.getPackageName(), LIGHT_ICON_CHOOSER_ACTIVITY)
                .putExtra(EXTRA_GROUP_ICON_ARGS, args);
    }

    /** The choice of what to control (all lights, rooms or a zone), opened at the current one; it answers under the same extra. */
    public Intent createIntent(Context context, WhatToControl currentSelection) {
        return new Intent().setClassName(context.getPackageName(), WHAT_TO_CONTROL_ACTIVITY)
                .putExtra(EXTRA_CURRENT_SELECTION, currentSelection);
    }

    /**
     * For another app to have an entertainment area picked (started for a result, which holds the
     * picked area's group id under "selected_group_id"); the area picked before is shown checked
     * (null for none).
     */
    public Intent selectEntertainmentAreaIntent(String packageName, String selectedGroupId) {
        return new Intent().setClassName(packageName, SELECT_ENTERTAINMENT_SETUP_ACTIVITY)
                .putExtra(EXTRA_SELECTED_GROUP_ID, selectedGroupId);
    }

    /** Bridge discovery as the first run shows it. */
    public Intent createDiscoveryIntent(Context context) {
        return new Intent(ACTION_ONBOARD_DISCOVERY)
                .setClassName(context.getPackageName(), DISCOVERY_ACTIVITY);
    }

    /** Bridge discovery for a further bridge, as the bridge list starts it. */
    public Intent createSubsequentDiscoveryIntent(Context context) {
        return new Intent(ACTION_SUBSEQUENT_DISCOVERY)
                .setClassName(context.getPackageName(), DISCOVERY_ACTIVITY);
    }
}
