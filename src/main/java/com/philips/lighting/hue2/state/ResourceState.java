package com.philips.lighting.hue2.state;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupMode;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.home.web.AppsWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.FriendsOfHueWebFragment;
import com.philips.lighting.hue2.fragment.home.web.GamesWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.HowToWebFragment;
import com.philips.lighting.hue2.fragment.home.web.HueLabsWebFragment;
import com.philips.lighting.hue2.fragment.home.web.OutdoorMotionSensorCommissioningFragment;
import com.philips.lighting.hue2.fragment.home.web.TapOrFoHSwitchReconnectFragment;
import com.philips.lighting.hue2.fragment.home.web.WhatsNewWebFragment;
import com.philips.lighting.hue2.fragment.scenes.RoomScenesFragment;
import com.philips.lighting.hue2.fragment.settings.AddLightsFragment;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.EditSensorFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddHueDimmerSwitchBlinkingFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddHueDimmerSwitchFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddHueTapFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddMotionSensorConfirmationFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddMotionSensorFragment;
import com.philips.lighting.hue2.fragment.settings.devices.AddMotionSensorPlacementFragment;
import com.philips.lighting.hue2.fragment.settings.devices.DeviceTypeChooseFragment;
import com.philips.lighting.hue2.fragment.settings.devices.EditLightSensitivityFragment;
import com.philips.lighting.hue2.fragment.settings.devices.EditMotionSensitivityFragment;
import com.philips.lighting.hue2.fragment.settings.devices.EditMotionSensorFragment;
import com.philips.lighting.hue2.fragment.settings.devices.EditMotionSensorTimeoutFragment;
import com.philips.lighting.hue2.fragment.settings.devices.MotionSensitivity;
import com.philips.lighting.hue2.fragment.settings.devices.SearchDimmerSwitchFragment;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.fragment.settings.remoteaction.EditRemoteActionFragment;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.RestoreAccessoryDefaultsFragment;
import com.philips.lighting.hue2.fragment.settings.EditRoomFragment;
import com.philips.lighting.hue2.fragment.settings.RoomDetailsFragment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import timber.log.Timber;

/**
 * Opens the main activity's screens in its container. A screen is named by its class and made by
 * its own newInstance (static, or on its Companion) with the given arguments (a String given for
 * an enum parameter is taken as the constant's name), or by its constructor when it has no
 * newInstance and takes none, so this class needs no compile-time link to the screens. The
 * home screen is the first screen; every other one is put on the back stack. While the activity
 * is paused, opening waits until it is resumed.
 */
public final class ResourceState {
    static final String HOME = "com.philips.lighting.hue2.fragment.home.HomeFragment";
    static final String ROOM = "com.philips.lighting.hue2.fragment.room.RoomFragment";
    static final String BRIDGE_DETAILS = "com.philips.lighting.hue2.fragment.settings.BridgeDetailsFragment";
    static final String LIGHT_DETAILS = "com.philips.lighting.hue2.fragment.settings.LightDetailsFragment";
    static final String LIGHTS = "com.philips.lighting.hue2.fragment.settings.LightsFragment";
    static final String BRIDGE_SOFTWARE_UPDATE = "com.philips.lighting.hue2.fragment.softwareupdate.SoftwareUpdateAvailableFragment";
    static final String ADD_LIGHTS = "com.philips.lighting.hue2.fragment.settings.AddLightsFragment";
    static final String ADD_ENTERTAINMENT_AREA = "com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupFragment";
    static final String ENTERTAINMENT_LIGHT_SELECTION = "com.philips.lighting.hue2.fragment.entertainment.EntertainmentLightSelectionFragment";
    static final String ENTERTAINMENT_LIGHT_WARNING = "com.philips.lighting.hue2.fragment.entertainment.EntertainmentLightSelectionWarningFragment";
    static final String ENTERTAINMENT_INFO = "com.philips.lighting.hue2.fragment.entertainment.example.PlacementExampleFragment";
    static final String ENTERTAINMENT_PLACEMENT = "com.philips.lighting.hue2.fragment.entertainment.LightsPlacementFragment";
    static final String ENTERTAINMENT_TESTING = "com.philips.lighting.hue2.fragment.entertainment.LightsTestingFragment";
    static final String ENTERTAINMENT_READY = "com.philips.lighting.hue2.fragment.entertainment.ReadyToEntertainFragment";
    static final String FAULTY_BRIDGE = "com.philips.lighting.hue2.fragment.faulty.FaultyBridgeFragment";
    static final String REMOTE_LOGIN = "com.philips.lighting.hue2.fragment.remotelogin.RemoteLogInFragment";
    static final String FAULTY_BRIDGE_HELP_URL_SETTING = "hue.bridge.faulty.help_url";
    static final String DEVICES = "com.philips.lighting.hue2.fragment.settings.DevicesFragment";
    static final String HUE_LABS = "com.philips.lighting.hue2.fragment.home.web.HueLabsWebFragment";
    static final String HOME_AND_AWAY = "com.philips.lighting.hue2.fragment.routines.homeandaway.HomeAndAwayFragment";
    static final String WAKE_UP = "com.philips.lighting.hue2.fragment.routines.wakeup.WakeUpFragment";
    static final String WAKE_UP_EDITOR = "com.philips.lighting.hue2.fragment.routines.wakeup.EditWakeUpRoutineFragment";
    static final String GO_TO_SLEEP = "com.philips.lighting.hue2.fragment.routines.gotosleep.GoToSleepFragment";
    static final String PERSONAL_ROUTINES = "com.philips.lighting.hue2.fragment.routines.personal.PersonalRoutineFragment";
    static final String TIMERS = "com.philips.lighting.hue2.fragment.routines.timers.TimersOverviewFragment";
    static final String TIMER_EDITOR = "com.philips.lighting.hue2.fragment.routines.timers.EditTimerFragment";
    static final String OTHER_APPS_ROUTINES = "com.philips.lighting.hue2.fragment.routines.otherapps.OtherAppsRoutinesFragment";
    static final String TIME_ZONE = "com.philips.lighting.hue2.fragment.settings.EditTimeZoneFragment";
    static final String ADVANCED_SETTINGS = "com.philips.lighting.hue2.fragment.settings.advanced.AdvancedSettingsFragment";
    static final String ABOUT = "com.philips.lighting.hue2.fragment.settings.AboutSettingsFragment";
    static final String CLEAN_UP = "com.philips.lighting.hue2.fragment.settings.cleanup.CleanupFragment";
    static final String NETWORK_SETTINGS = "com.philips.lighting.hue2.fragment.settings.NetworkSettingsFragment";
    static final String ZIGBEE_CHANNEL = "com.philips.lighting.hue2.fragment.settings.ChannelChangeFragment";
    static final String SOFTWARE_UPDATE = "com.philips.lighting.hue2.fragment.softwareupdate.remote.RemoteSoftwareUpdateFragment";

    private MainActivity activity;

    public ResourceState(MainActivity activity) {
        this.activity = activity;
    }

    public void showHome() {
        open(HOME, false, 0, null);
    }

    /**
     * The scenes of a room, with the scene to recall there (null for none). Until the room screen
     * that hosts them joins the build, the scenes stand on their own and keep the toolbar current.
     */
    public void showScene(int groupId, String sceneId) {
        Timber.d("Showing the scenes of room %d for scene %s", groupId, sceneId);
        RoomScenesFragment scenes = RoomScenesFragment.newInstance(groupId);
        scenes.setSceneId(sceneId);
        scenes.setCallback(new RoomScenesFragment.SceneListener() {
            @Override
            public void onScenesChanged(SceneData scene, int[] values) {
                Timber.d("Scene %s recalled", scene.getIdentifier());
            }

            @Override
            public void onSceneListEmpty() {
                Timber.d("Room %d has no scenes", groupId);
            }

            @Override
            public void onSceneListUpdated() {
                activity.invalidateOptionsMenu();
            }
        });
        navigateTo(scenes);
    }

    /** The room screen, on the page given (0 lights, 1 scenes, 2 colours). */
    public void openRoom(int roomId, Context context, int page) {
        Timber.d("Opening room %d on page %d", roomId, page);
        open(ROOM, true, roomId);
    }

    /** Back to the screen before the current one. */
    public void goBack() {
        activity.getFragmentCallbacks().goBack(false);
    }

    public void showBridgeDetails(String bridgeId) {
        open(BRIDGE_DETAILS, true, bridgeId);
    }

    /** A room's details in the settings: name, class, lights, delete. */
    public void showRoomDetails(int roomId) {
        navigateTo(RoomDetailsFragment.newInstance(roomId));
    }

    /** A new room, made in the settings' room editor. */
    public void showAddRoom() {
        navigateTo(EditRoomFragment.newInstance(-1));
    }

    public void showLights(String source, int groupId) {
        open(LIGHTS, true, source, groupId);
    }

    public void showBridgeSoftwareUpdate(boolean automatic) {
        open(BRIDGE_SOFTWARE_UPDATE, true, activity.getBridge() != null ? activity.getBridge().getIdentifier() : null);
    }

    /** The bridge's software update settings. */
    public void showSoftwareUpdate() {
        open(SOFTWARE_UPDATE, true);
    }

    /** One screen back. */
    public void popBackStack() {
        activity.getFragmentCallbacks().goBack(false);
    }

    /**
     * Back to the newest screen of that tag (a class's simple name); a tag on no screen of the back
     * stack names the first screen, which is not on it.
     */
    public void popBackStackTo(String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String name = manager.getBackStackEntryAt(i).getName();
            if (name != null && (name.equals(tag) || name.endsWith("." + tag))) {
                manager.popBackStack(name, 0);
                return;
            }
        }
        activity.getFragmentCallbacks().goBack(true);
    }

    /** Leaves the screen in front. */
    public void close() {
        activity.getFragmentCallbacks().goBack(false);
    }

    public void openLightsSetup(String source) {
        open(LIGHTS, true, source);
    }

    public void openLightDetails(String lightUniqueIdentifier) {
        open(LIGHT_DETAILS, true, lightUniqueIdentifier);
    }

    public void openAccessoriesSetup() {
        navigateTo(DevicesFragment.newInstance());
    }

    public void showAddLights() {
        navigateTo(AddLightsFragment.newInstance(AddLightsFragment.SourceType.NORMAL));
    }

    /** The entertainment areas; opened for another app (its intent), the setup hands back to it at its end. */
    public void showAddEntertainmentArea() {
        EntertainmentSetupState.INSTANCE.setStandaloneFlow("hue.settings.ADD_ENTERTAINMENT_AREA".equals(activity.getIntent().getAction()));
        open(ADD_ENTERTAINMENT_AREA, true);
    }

    /** The lights of a new entertainment area (or, editing, of the one being changed). */
    public void showLightSelection(java.util.List<String> lightIds, boolean editing) {
        open(ENTERTAINMENT_LIGHT_SELECTION, true, lightIds, editing);
    }

    /** Lights that do not take part well in an entertainment area were picked. */
    public void showLightSelectionWarning(java.util.ArrayList<String> lightIds, java.util.ArrayList<String> notRecommended) {
        open(ENTERTAINMENT_LIGHT_WARNING, true, notRecommended, lightIds);
    }

    /** How lights are placed in an entertainment area (no lights picked yet). */
    public void showEntertainmentInfo() {
        open(ENTERTAINMENT_INFO, true, new java.util.ArrayList<String>());
    }

    /** Where the picked lights stand in the new entertainment area. */
    public void showLightsPlacement(java.util.ArrayList<String> lightIds) {
        open(ENTERTAINMENT_PLACEMENT, true, lightIds);
    }

    /** Where the lights of the entertainment area with this group id stand, to change it. */
    public void showSetup(String groupId) {
        java.util.ArrayList<String> lightIds = new java.util.ArrayList<>();
        com.philips.lighting.hue.sdk.wrapper.domain.resource.Group group =
                activity.getBridge() == null ? null : activity.getBridge().getBridgeState().getGroup(groupId);
        if (group != null) {
            lightIds.addAll(group.getLightIds());
        }
        open(ENTERTAINMENT_PLACEMENT, true, lightIds);
    }

    /** The saved entertainment area: its lights are tested. */
    public void showSetupDetails(String groupId, EntertainmentSetupMode mode) {
        open(ENTERTAINMENT_TESTING, true, groupId, mode.name(), "Connection", false);
    }

    /** The end of an entertainment area's setup. */
    public void showReadyToEntertain() {
        open(ENTERTAINMENT_READY, true);
    }

    /** Back to the screen of this class, as it was opened last. */
    public void popToFragment(String className) {
        activity.getSessionState().run(() -> activity.getSupportFragmentManager().popBackStack(className, 0));
    }

    public void openFaultyBridge() {
        open(FAULTY_BRIDGE, true);
    }

    /** The help page about a faulty bridge, from the setting {@link #FAULTY_BRIDGE_HELP_URL_SETTING}. */
    public void openFaultyBridgeHelp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(FAULTY_BRIDGE_HELP_URL_SETTING, ""))));
    }

    /** The faulty bridge's notice is put off for this bridge; back to the screen before it. */
    public void skipFaultyBridge() {
        activity.getBridgeSession().skipFaultyBridge(new BridgeIdentifierProvider().getIdentifier(activity.getBridge()));
        activity.getFragmentCallbacks().goBack(false);
    }

    public void openLogin() {
        open(REMOTE_LOGIN, true);
    }

    /** A smart button is set up from the devices screen. */
    public void openSmartButtonSetup() {
        navigateTo(DevicesFragment.newInstance());
    }

    public void openFriendsOfHue() {
        navigateTo(new FriendsOfHueWebFragment());
    }

    public void openAppsWeLike() {
        navigateTo(new AppsWeLikeWebFragment());
    }

    /** The entertainment entry shows the games that play with the lights. */
    public void openEntertainment() {
        navigateTo(new GamesWeLikeWebFragment());
    }

    /** A web page of the app's own, with the bridge's JavaScript interface. */
    public void openUrl(String url) {
        navigateTo(HueLabsWebFragment.Companion.newInstance(url));
    }

    /** The page that sets up an outdoor motion sensor. */
    public void openAddOutdoorMotionSensor() {
        navigateTo(new OutdoorMotionSensorCommissioningFragment());
    }

    /** The page that reconnects the taps and other makers' switches after a channel change. */
    public void showSwitchReconnect() {
        navigateTo(new TapOrFoHSwitchReconnectFragment());
    }

    /** The reconnection page has ended: back to where it was opened from. */
    public void finishReconnect() {
        activity.getFragmentCallbacks().goBack(false);
    }

    public void openHowTo() {
        navigateTo(new HowToWebFragment());
    }

    public void openWhatsNew() {
        navigateTo(new WhatsNewWebFragment());
    }

    public void openHomeAndAway() {
        open(HOME_AND_AWAY, true);
    }

    public void openWakeUp() {
        open(WAKE_UP, true);
    }

    /** A wake-up's editor; an empty id makes a new wake-up. */
    public void openWakeUp(String scheduleId) {
        open(WAKE_UP_EDITOR, true, scheduleId);
    }

    public void openGoToSleep() {
        open(GO_TO_SLEEP, true);
    }

    public void openPersonalRoutines() {
        open(PERSONAL_ROUTINES, true);
    }

    public void openTimers() {
        open(TIMERS, true);
    }

    /** A timer's editor; an empty id makes a new timer. */
    public void openTimer(String timerId) {
        open(TIMER_EDITOR, true, timerId);
    }

    public void openRoutinesFromOtherApps() {
        open(OTHER_APPS_ROUTINES, true);
    }

    public void openTimeZoneSettings() {
        open(TIME_ZONE, true);
    }

    public void openAdvancedSettings() {
        open(ADVANCED_SETTINGS, true);
    }

    public void openAbout() {
        open(ABOUT, true);
    }

    public void showCleanUp() {
        open(CLEAN_UP, true);
    }

    public void showNetworkSettings() {
        open(NETWORK_SETTINGS, true);
    }

    public void showZigbeeChannel(String bridgeIdentifier) {
        open(ZIGBEE_CHANNEL, true, bridgeIdentifier);
    }

    //region Accessories: adding them and their settings

    /** The kinds of accessory to add. */
    public void showAddAccessory() {
        navigateTo(DeviceTypeChooseFragment.newInstance());
    }

    /** Screens open in the main container; none is shown as a modal popover. */
    public boolean isModal() {
        return false;
    }

    public void openAddDimmerSwitch() {
        navigateTo(AddHueDimmerSwitchFragment.newInstance());
    }

    /** The dimmer switch's instructions for the way of adding it chosen ("option_1", "option_2"). */
    public void showDimmerSwitchInstructions(String option) {
        navigateTo(AddHueDimmerSwitchBlinkingFragment.newInstance(option));
    }

    /** The search for the new dimmer switch (and, for "option_2", its lights). */
    public void showDimmerSwitchSearch(String option) {
        navigateTo(SearchDimmerSwitchFragment.newInstance(option));
    }

    /** A smart button is found by the same search for new switches as a dimmer switch. */
    public void openAddSmartButton() {
        showDimmerSwitchSearch("option_1");
    }

    /** A smart plug is added as a light. */
    public void openAddSmartPlug() {
        showAddLights();
    }

    public void openAddHueTap(AddHueTapFragment.Arguments arguments) {
        navigateTo(AddHueTapFragment.newInstance(arguments));
    }

    public void openAddMotionSensor() {
        navigateTo(AddMotionSensorFragment.newInstance());
    }

    public void openMotionSensorPlacement(String sensorIdentifier, int roomId, boolean backButtonEnabled) {
        navigateTo(AddMotionSensorPlacementFragment.newInstance(sensorIdentifier, roomId, backButtonEnabled));
    }

    public void openSensorSetup(String sensorIdentifier, int roomId) {
        navigateTo(AddMotionSensorConfirmationFragment.newInstance(sensorIdentifier, roomId));
    }

    public void showSelectRoom(SelectRoomFragment.Builder builder) {
        navigateTo(SelectRoomFragment.newInstance(builder));
    }

    public void navigateToSetupDefaults(SetupDeviceDefaultsFragment.DefaultsType type, int roomId, String switchIdentifier,
            java.util.List<String> newLightIds, boolean backNavigationEnabled) {
        navigateTo(SetupDeviceDefaultsFragment.newInstance(type, roomId, switchIdentifier, newLightIds, backNavigationEnabled));
    }

    /** A switch's (dimmer switch, tap) settings. */
    public void openSwitchSettings(String sensorIdentifier) {
        navigateTo(EditSensorFragment.newInstance(sensorIdentifier));
    }

    public void openMotionSensorSettings(String sensorIdentifier) {
        navigateTo(EditMotionSensorFragment.newInstance(sensorIdentifier));
    }

    public void showSelectScene(SelectSceneFragment.SceneArgumentsBuilder builder) {
        navigateTo(SelectSceneFragment.newInstance(builder));
    }

    public void showTimeoutScreen(int timeout, EditMotionSensorTimeoutFragment.TimeoutListener listener) {
        navigateTo(EditMotionSensorTimeoutFragment.newInstance(timeout, listener));
    }

    public void showMotionSensitivityScreen(String deviceId, MotionSensitivity sensitivity,
            EditMotionSensitivityFragment.MotionSensitivityListener listener) {
        navigateTo(EditMotionSensitivityFragment.newInstance(deviceId, sensitivity, listener));
    }

    public void showLightSensitivityScreen(String deviceId, int threshold, EditLightSensitivityFragment.LightSensitivityListener listener) {
        navigateTo(EditLightSensitivityFragment.newInstance(deviceId, threshold, listener));
    }

    public void showRestoreDefaultsScreen(String sensorIdentifier) {
        navigateTo(RestoreAccessoryDefaultsFragment.newInstance(sensorIdentifier));
    }

    /** A widget's new action for the room or zone. */
    public void openRemoteAction(int groupId) {
        navigateTo(EditRemoteActionFragment.newInstanceForGroup(groupId));
    }

    //endregion

    public void navigateTo(final Fragment fragment) {
        activity.getSessionState().run(() -> show(fragment, true));
    }

    public void release() {
        activity = null;
    }

    private void open(final String className, final boolean addToBackStack, final Object... args) {
        final MainActivity host = activity;
        host.getSessionState().run(() -> {
            Fragment fragment = create(className, args);
            if (fragment != null && activity != null) {
                show(fragment, addToBackStack);
            }
        });
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /** The screen made by its newInstance; null (and logged) when that class is not in the app. */
    static Fragment create(String className, Object[] args) {
        Class<?> screen;
        try {
            screen = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Timber.w("Screen %s is not in this build", className);
            return null;
        }
        Fragment fragment = make(screen, null, args);
        Object companion = companionOf(screen);
        if (fragment == null && companion != null) {
            fragment = make(companion.getClass(), companion, args);
        }
        if (fragment == null && args.length == 0) {
            try {
                fragment = (Fragment) screen.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + className, e);
            }
        }
        if (fragment == null) {
            throw new IllegalArgumentException(className + " has no newInstance for " + args.length + " arguments");
        }
        return fragment;
    }

    /** Made by the newInstance of the class (static) or of the given companion; null when none fits. */
    private static Fragment make(Class<?> type, Object companion, Object[] args) {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals("newInstance") || Modifier.isStatic(method.getModifiers()) == (companion != null)
                    || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = convert(method.getParameterTypes(), args);
            if (values == null) {
                continue;
            }
            try {
                return (Fragment) method.invoke(companion, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + type.getName(), e);
            }
        }
        return null;
    }

    /** A Kotlin-style screen keeps its newInstance on its static Companion; null when it has none. */
    private static Object companionOf(Class<?> screen) {
        try {
            return screen.getField("Companion").get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            Class<?> type = types[i];
            if (arg instanceof String && type.isEnum()) {
                values[i] = Enum.valueOf((Class) type, (String) arg);
            } else if (arg == null ? !type.isPrimitive() : box(type).isInstance(arg)) {
                values[i] = arg;
            } else {
                return null;
            }
        }
        return values;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}
