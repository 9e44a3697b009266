package com.philips.lighting.hue2.state;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.common.ruleinfo.RuleLister;
import com.philips.lighting.hue2.fragment.entertainment.EditEntertainmentSetupFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentProxyNodeSelectionFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupMode;
import com.philips.lighting.hue2.fragment.entertainment.SoftwareUpdateLightsFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.home.web.AppsWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.FriendsOfHueWebFragment;
import com.philips.lighting.hue2.fragment.home.web.GamesWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.HowToWebFragment;
import com.philips.lighting.hue2.fragment.home.web.HueLabsWebFragment;
import com.philips.lighting.hue2.fragment.home.web.OutdoorMotionSensorCommissioningFragment;
import com.philips.lighting.hue2.fragment.home.web.TapOrFoHSwitchReconnectFragment;
import com.philips.lighting.hue2.fragment.home.web.WhatsNewWebFragment;
import com.philips.lighting.hue2.fragment.routines.gotosleep.EditGoToSleepRoutineFragment;
import com.philips.lighting.hue2.fragment.routines.gotosleep.GoToSleepFragment;
import com.philips.lighting.hue2.fragment.routines.otherapps.OtherAppsRoutinesFragment;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.routines.timers.EditTimerFragment;
import com.philips.lighting.hue2.fragment.routines.timers.TimersOverviewFragment;
import com.philips.lighting.hue2.fragment.routines.wakeup.EditWakeUpRoutineFragment;
import com.philips.lighting.hue2.fragment.routines.wakeup.SelectLightsFragment;
import com.philips.lighting.hue2.fragment.routines.wakeup.WakeUpFragment;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;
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
import com.philips.lighting.hue2.fragment.settings.AboutSettingsFragment;
import com.philips.lighting.hue2.fragment.settings.ChannelChangeFragment;
import com.philips.lighting.hue2.fragment.settings.NetworkSettingsFragment;
import com.philips.lighting.hue2.fragment.settings.OpenSourceLicensesSettingsFragment;
import com.philips.lighting.hue2.fragment.settings.ReleaseNotesWebFragment;
import com.philips.lighting.hue2.fragment.settings.advanced.AdvancedSettingsFragment;
import com.philips.lighting.hue2.fragment.settings.advanced.HomeLocationFragment;
import com.philips.lighting.hue2.fragment.settings.advanced.SunsetSunriseOffsetFragment;
import com.philips.lighting.hue2.fragment.settings.cleanup.CleanupFragment;
import com.philips.lighting.hue2.fragment.settings.EditRoomFragment;
import com.philips.lighting.hue2.fragment.settings.RoomDetailsFragment;
import com.philips.lighting.hue2.fragment.settings.SelectionListFragment;
import com.philips.lighting.hue2.fragment.room.RoomFragment;

import hue.libraries.hueaction.ColorPickerLauncher;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.softwareupdate.BridgeSoftwareUpdateFragment;
import com.philips.lighting.hue2.fragment.softwareupdate.automatic.AutomaticSoftwareUpdateFragment;
import com.philips.lighting.hue2.fragment.softwareupdate.remote.RemoteSoftwareUpdateFragment;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehavior;
import com.philips.lighting.hue2.fragment.routines.homeandaway.HomeAndAwayFragment;
import com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome.ComingHomeFragment;
import com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome.LeavingHomeFragment;
import com.philips.lighting.hue2.fragment.routines.personal.EditPersonalRoutineFragment;
import com.philips.lighting.hue2.fragment.routines.personal.PersonalRoutine;
import com.philips.lighting.hue2.fragment.routines.personal.PersonalRoutineFragment;
import com.philips.lighting.hue2.fragment.routines.personal.SelectRoutineFragment;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTurnOffOptionFragment;
import com.philips.lighting.hue2.fragment.settings.SceneSelectorFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;

import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.settings.BridgeDetailsFragment;
import com.philips.lighting.hue2.fragment.settings.LightsFragment;
import com.philips.lighting.hue2.fragment.softwareupdate.SoftwareUpdateAvailableFragment;
import com.philips.lighting.hue2.fragment.settings.LightDetailsFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentLightSelectionFragment;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentLightSelectionWarningFragment;
import com.philips.lighting.hue2.fragment.entertainment.example.PlacementExampleFragment;
import com.philips.lighting.hue2.fragment.entertainment.LightsPlacementFragment;
import com.philips.lighting.hue2.fragment.entertainment.LightsTestingFragment;
import com.philips.lighting.hue2.fragment.entertainment.FlowType;
import com.philips.lighting.hue2.fragment.entertainment.testing.TestingType;
import com.philips.lighting.hue2.fragment.entertainment.ReadyToEntertainFragment;
import com.philips.lighting.hue2.fragment.faulty.FaultyBridgeFragment;
import com.philips.lighting.hue2.fragment.remotelogin.RemoteLogInFragment;
import com.philips.lighting.hue2.fragment.settings.EditTimeZoneFragment;

import timber.log.Timber;

/**
 * Opens the main activity's screens in its container, each made by its own newInstance. The
 * home screen is the first screen; every other one is put on the back stack. While the activity
 * is paused, opening waits until it is resumed.
 */
public final class NavigationHelper {
    static final String FAULTY_BRIDGE_HELP_URL_SETTING = "hue.bridge.faulty.help_url";
    static final String DISCOVERY_HELP_URL_SETTING = "hue.bridge.discovery.help_url";
    /** The request of the push-link screen, as the bridge search reads its result. */
    public static final int REQUEST_BRIDGE_SETUP = 11;

    private MainActivity activity;

    public NavigationHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void showHome() {
        activity.getFragmentCommandQueue().run(() -> show(HomeFragment.newInstance(0, null), false));
    }

    /** The room screen; on its scenes, where the scene is recalled, when a scene is given. */
    public void showScene(int groupId, String sceneId) {
        Timber.d("Showing the scenes of room %d for scene %s", groupId, sceneId);
        navigateTo(RoomFragment.newInstanceWithScene(groupId, sceneId));
    }

    /** The room screen, on its first page (its arguments name no page: 0 lights, 1 scenes, 2 colours). */
    public void openRoom(int roomId, Context context, int page) {
        Timber.d("Opening room %d on page %d", roomId, page);
        navigateTo(RoomFragment.newInstance(roomId));
    }

    /** The colour picker of a light of the bridge. */
    public void openColorPicker(String lightId) {
        LightPoint light = activity.getBridge() == null ? null : activity.getBridge().getBridgeState().getLightPoint(lightId);
        if (light != null) {
            ColorPickerLauncher.INSTANCE.launch(Light.Companion.newInstance(light), activity);
        }
    }

    /** Back to the screen before the current one. */
    public void goBack() {
        activity.getFragmentCallbacks().goBack(false);
    }

    public void showBridgeDetails(String bridgeId) {
        navigateTo(BridgeDetailsFragment.newInstance(bridgeId));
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
        navigateTo(LightsFragment.newInstance(LightsFragment.Source.valueOf(source), groupId));
    }

    public void showBridgeSoftwareUpdate(boolean automatic) {
        navigateTo(SoftwareUpdateAvailableFragment.newInstance(activity.getBridge() != null ? activity.getBridge().getIdentifier() : null));
    }

    /** The bridge's software update settings. */
    public void showSoftwareUpdate() {
        navigateTo(RemoteSoftwareUpdateFragment.newInstance());
    }

    /** Whether and when the bridge installs its updates on its own. */
    public void showAutomaticSoftwareUpdate() {
        navigateTo(AutomaticSoftwareUpdateFragment.newInstance());
    }

    /** The update of this bridge, once its portal services are on (it asks for that first). */
    public void showBridgeUpdate(String bridgeId) {
        BridgeSoftwareUpdateFragment fragment = new BridgeSoftwareUpdateFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("bridgeId", bridgeId);
        fragment.setArguments(arguments);
        navigateTo(fragment);
    }

    /** An install the software update settings followed ended well. */
    public void showSoftwareUpdateSuccess() {
        activity.getNotificationBar().showMessage(new NotifBarMessageBuilder().setText(activity.getString(R.string.UpdateAvailable_Success)));
    }

    /** An install the software update settings followed failed. */
    public void showSoftwareUpdateError() {
        activity.getNotificationBar().showMessage(new NotifBarMessageBuilder().build(ErrorMessage.SOFTWARE_UPDATE_FAILED, activity.getResources()));
    }

    /** The web page whose address is the given setting, in the device's browser. */
    public void openWebPage(String setting) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(setting, ""))));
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
        navigateTo(LightsFragment.newInstance(LightsFragment.Source.valueOf(source)));
    }

    public void openLightDetails(String lightUniqueIdentifier) {
        navigateTo(LightDetailsFragment.newInstance(lightUniqueIdentifier));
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
        navigateTo(EntertainmentSetupFragment.newInstance());
    }

    /** The lights of a new entertainment area (or, editing, of the one being changed). */
    public void showLightSelection(java.util.List<String> lightIds, boolean editing) {
        navigateTo(EntertainmentLightSelectionFragment.newInstance(lightIds, editing));
    }

    /** Lights that do not take part well in an entertainment area were picked. */
    public void showLightSelectionWarning(java.util.ArrayList<String> lightIds, java.util.ArrayList<String> notRecommended) {
        navigateTo(EntertainmentLightSelectionWarningFragment.newInstance(notRecommended, lightIds));
    }

    /** How lights are placed in an entertainment area (no lights picked yet). */
    public void showEntertainmentInfo() {
        navigateTo(PlacementExampleFragment.newInstance(new java.util.ArrayList<String>()));
    }

    /** Where the picked lights stand in the new entertainment area. */
    public void showLightsPlacement(java.util.ArrayList<String> lightIds) {
        navigateTo(LightsPlacementFragment.newInstance(lightIds));
    }

    /** The entertainment area with this group id, to change it. */
    public void showSetup(String groupId) {
        navigateTo(EditEntertainmentSetupFragment.newInstance(groupId));
    }

    /** The proxy light of an entertainment area is picked from its lights. */
    public void showProxyNodeSelection(java.util.List<String> lightIds, String groupId, java.util.List<Integer> roomIds) {
        navigateTo(EntertainmentProxyNodeSelectionFragment.newInstance(lightIds, groupId, roomIds));
    }

    /** Lights picked for an entertainment area need a software update first. */
    public void showSoftwareUpdateLights(java.util.List<String> lightIds, boolean confirmationNeeded) {
        navigateTo(SoftwareUpdateLightsFragment.newInstance(lightIds, confirmationNeeded));
    }

    /** Back to the newest screen of that tag, then the action runs. */
    public void popToFragmentAndRun(String tag, Runnable then) {
        popBackStackTo(tag);
        activity.getFragmentCommandQueue().run(then);
    }

    /** The saved entertainment area: its lights are tested. */
    public void showSetupDetails(String groupId, EntertainmentSetupMode mode) {
        navigateTo(LightsTestingFragment.newInstance(groupId, FlowType.valueOf(mode.name()), TestingType.Connection, false));
    }

    /** The end of an entertainment area's setup. */
    public void showReadyToEntertain() {
        navigateTo(ReadyToEntertainFragment.newInstance());
    }

    /** Back to the screen of this class, as it was opened last. */
    public void popToFragment(String className) {
        activity.getFragmentCommandQueue().run(() -> activity.getSupportFragmentManager().popBackStack(className, 0));
    }

    public void openFaultyBridge() {
        navigateTo(FaultyBridgeFragment.newInstance());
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
        navigateTo(RemoteLogInFragment.newInstance());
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
        navigateTo(HomeAndAwayFragment.newInstance());
    }

    /** The rooms and scenes of coming home, as the behaviour has them. */
    public void showComingHome(HomeAndAwayBehavior behavior) {
        navigateTo(ComingHomeFragment.newInstance(behavior.getComingHomeSettings()));
    }

    /** The rooms of leaving home, as the behaviour has them. */
    public void showLeavingHome(HomeAndAwayBehavior behavior) {
        navigateTo(LeavingHomeFragment.newInstance(behavior.getLeavingHomeSettings()));
    }

    /** What a room recalls, chosen as the builder says. */
    public void navigateTo(SceneSelectorFragment.Builder builder) {
        navigateTo(SceneSelectorFragment.newInstance(builder));
    }

    public void openWakeUp() {
        navigateTo(WakeUpFragment.newInstance());
    }

    /** A wake-up's editor; an empty id makes a new wake-up. */
    public void openWakeUp(String scheduleId) {
        navigateTo(EditWakeUpRoutineFragment.newInstance(scheduleId));
    }

    /** The lights of a room (0: the whole home) to pick for a routine; null ids preselect the recommended ones. */
    public void showSelectLights(int roomId, Iterable<String> lightIds) {
        navigateTo(SelectLightsFragment.newInstance(roomId, lightIds));
    }

    /** How long a routine fades (or how far it moves), as the arguments say. */
    public void showFragment(SelectTimeFragment.SelectTimeArgs args) {
        navigateTo(SelectTimeFragment.newInstance(args));
    }

    /** A choice from a list, as the builder says. */
    public void open(SelectionListFragment.Builder builder) {
        navigateTo(SelectionListFragment.newInstance(builder));
    }

    /** The screen given, on the back stack. */
    public void navigate(Fragment screen) {
        navigateTo(screen);
    }

    public void openGoToSleep() {
        navigateTo(GoToSleepFragment.newInstance());
    }

    /** A go-to-sleep routine's editor; an empty id makes a new one. */
    public void showGoToSleepDetails(String resourceLinkId) {
        navigateTo(EditGoToSleepRoutineFragment.newInstance(resourceLinkId));
    }

    public void openPersonalRoutines() {
        navigateTo(PersonalRoutineFragment.newInstance());
    }

    /** A personal routine's editor, for a new routine as for one on the bridge. */
    public void openRoutineEditor(PersonalRoutine routine) {
        navigateTo(EditPersonalRoutineFragment.newInstance(routine, android.text.format.DateFormat.is24HourFormat(activity)));
    }

    /** How a personal routine starts. */
    public void showSelectRoutine(SelectRoutineFragment.TriggerArgs args) {
        navigateTo(SelectRoutineFragment.newInstanceFor(args));
    }

    /** How a personal routine ends. */
    public void showSelectTurnOffOption(SelectTurnOffOptionFragment.TurnOffArgs args) {
        navigateTo(SelectTurnOffOptionFragment.newInstance(args));
    }

    /** The settings one item of a routine can take. */
    public void showSettingsList(SettingsListFragment.Args args) {
        navigateTo(SettingsListFragment.newInstance(args));
    }

    public void openTimers() {
        navigateTo(TimersOverviewFragment.newInstance());
    }

    /** A timer's editor; an empty id makes a new timer. The editor knows a timer by its name. */
    public void openTimer(String timerId) {
        String name = "";
        for (Schedule timer : activity.getBridge().getBridgeState().getSchedules()) {
            if (timer.getIdentifier().equals(timerId)) {
                name = timer.getName();
            }
        }
        navigateTo(EditTimerFragment.newInstance(name, CurrentBridgeProvider.INSTANCE.getBridgeWrapper(), new RuleLister(), activity));
    }

    public void openRoutinesFromOtherApps() {
        navigateTo(OtherAppsRoutinesFragment.newInstance());
    }

    public void openTimeZoneSettings() {
        navigateTo(EditTimeZoneFragment.newInstance());
    }

    public void openAdvancedSettings() {
        navigateTo(new AdvancedSettingsFragment());
    }

    public void openAbout() {
        navigateTo(AboutSettingsFragment.newInstance());
    }

    public void openReleaseNotes() {
        navigateTo(new ReleaseNotesWebFragment());
    }

    public void openOpenSourceLicenses() {
        navigateTo(OpenSourceLicensesSettingsFragment.newInstance());
    }

    public void showCleanUp() {
        navigateTo(CleanupFragment.newInstance());
    }

    public void showNetworkSettings() {
        navigateTo(new NetworkSettingsFragment());
    }

    public void showZigbeeChannel(String bridgeIdentifier) {
        navigateTo(ChannelChangeFragment.newInstance(bridgeIdentifier));
    }

    /** The push link of the bridge just found; its result goes to the fragment. */
    public void openBridgeSetup(Fragment fragment, boolean isV2Bridge) {
        fragment.startActivityForResult(com.philips.lighting.hue2.fragment.pushlink.PushLinkActivity.launcher
                .createIntent(activity, isV2Bridge ? 2 : 1), REQUEST_BRIDGE_SETUP);
    }

    /** The help page about finding a bridge, from the setting {@link #DISCOVERY_HELP_URL_SETTING}. */
    public void openHelp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(DISCOVERY_HELP_URL_SETTING, ""))));
    }

    /** The entry of a bridge's IP address, to find it. */
    public void showAddBridge() {
        navigateTo(com.philips.lighting.hue2.fragment.settings.AddHueBridgesFragment.newInstance());
    }

    public void openHomeLocation() {
        navigateTo(new HomeLocationFragment());
    }

    public void openSunriseSunsetOffset() {
        navigateTo(SunsetSunriseOffsetFragment.newInstance());
    }

    /** The choice of a time (a fade, an offset) for the screen the arguments name. */
    public void openSelectTime(SelectTimeFragment.SelectTimeArgs args) {
        navigateTo(SelectTimeFragment.newInstance(args));
    }

    /** Why the app asks for the device's location; the listener hears when it may read it. */
    public void openLocationExplanation(int requestCode, LocationExplanationFragment.LocationAccessListener listener) {
        Timber.d("Explaining the location access for request %d", requestCode);
        navigateTo(LocationExplanationFragment.newInstance());
    }

    /** The device's location services are off: the user is offered its location settings. */
    public void showLocationServicesDisabled() {
        DialogManager.getInstance().show(activity, new ConfirmDialog(-1, R.string.Location_ServicesDisabled)
                .setPositiveButtonText(R.string.Button_OpenSettings)
                .setOnConfirm(() -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))));
    }

    /** Whether the main screen was started for a result, so that its screens end it with one. */
    public boolean isStartedForResult() {
        return activity.getCallingActivity() != null;
    }

    /**
     * Hands the screens, newest first (the one in front, then those on the back stack), to the
     * visitor until it takes one.
     */
    public void visitFragments(FragmentVisitor visitor) {
        FragmentManager manager = activity.getSupportFragmentManager();
        java.util.Set<Fragment> visited = new java.util.HashSet<>();
        Fragment front = manager.findFragmentById(R.id.container);
        if (front != null && visited.add(front) && visitor.visit(front)) {
            return;
        }
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            Fragment screen = manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
            if (screen != null && visited.add(screen) && visitor.visit(screen)) {
                return;
            }
        }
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
        activity.getFragmentCommandQueue().run(() -> show(fragment, true));
    }

    public void release() {
        activity = null;
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getName());
        // A screen put in the empty container (opened by an action of the main screen) is its
        // first screen: back from it goes back to what opened the main screen.
        if (addToBackStack && manager.findFragmentById(R.id.container) != null) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }
}
