/*
 * Edits a presence (motion) sensor's routine and device settings, keeping the working settings as
 * a PresenceSensorCommand held by the base fragment. Each user choice, whether rooms, day and
 * night start times, scenes, off action, timeout, sensitivities or name, is turned into a command
 * by a with… or toggleRoom call on the current settings and passed to applySettings. applySettings
 * keeps the first command it sees in the arguments bundle as the baseline that hasChanges compares
 * against. showSettings rebuilds the list rows through MotionSensorSettingsItems and hands them to
 * the RecyclerView adapter. Saving is delegated to a RoutineSaveController, whose progress and
 * failure callbacks are posted to the main thread to reset the baseline and close, or to show an
 * error banner.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.HelpEvents;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.bridge.routine.RoutineSaveController;
import com.philips.lighting.hue2.bridge.routine.RoutineUpdater;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.rule.sensor.presence.PresenceConfigurationVerifier;
import com.philips.lighting.hue2.common.rule.sensor.presence.RoomSetting;
import com.philips.lighting.hue2.common.rule.sensor.presence.SceneActionLookup;
import com.philips.lighting.hue2.common.rule.sensor.presence.SceneActionLookups;
import com.philips.lighting.hue2.common.rule.sensor.presence.SensorSceneBuilder;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.DefaultSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.StoredSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.common.scene.RecipeSceneTypes;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.scene.SceneFilter;
import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.repository.BridgeRepository;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.domain.bridge.accessory.ConfigurationState;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;
import com.philips.lighting.hue2.fragment.settings.util.SceneListBuilder;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.accessory.AccessorySettingsItems;
import com.philips.lighting.hue2.fragment.settings.accessory.DeleteAccessoryTask;
import com.philips.lighting.hue2.fragment.settings.accessory.MotionSensorSettingsItems;
import com.philips.lighting.hue2.analytics.DeleteDeviceEvent;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.CleanAccessoryUseCase;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;

import timber.log.Timber;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditMotionSensorFragment extends BaseRoutineFragment implements RoutineEditView,
        SelectSceneFragment.SceneSelectionListener, EditMotionSensorTimeoutFragment.TimeoutListener,
        EditLightSensitivityFragment.LightSensitivityListener,
        EditMotionSensitivityFragment.MotionSensitivityListener,
        RoutineSaveController.SaveCallback {

    /**
     * Maps the scene item types that open a scene picker to the picker's title string.
     * getSceneLabelResId falls back to R.string.SelectScene for any type not listed here.
     */
    private static final Map<MotionSensorSettingsItems.ItemType, Integer> sceneLabels =
            ImmutableMap.of(MotionSensorSettingsItems.ItemType.SCENE_SELECTION_DAY, R.string.Sensor_SelectSceneDay,
                    MotionSensorSettingsItems.ItemType.SCENE_SELECTION_NIGHT, R.string.Sensor_SelectSceneNight,
                    MotionSensorSettingsItems.ItemType.OFF_ACTION, R.string.Sensor_TurnOff_Explanation);

    /**
     * Must stay one-to-one so it can be read in both directions: defaultSceneTypeFor maps a room's
     * OffAction to a scene default-type value for preselection, and setOffAction uses inverse() to
     * turn the chosen scene's default type back into an OffAction.
     */
    private static final BiMap<PresenceSensorCommand.OffAction, Integer> defaultSceneTypes =
            ImmutableBiMap.of(PresenceSensorCommand.OffAction.DONOTHING, SceneDefaultType.SceneDefaultTypeDoNothing.getValue(),
                    PresenceSensorCommand.OffAction.TURNOFF, SceneDefaultType.SceneDefaultTypeLightsOff.getValue());

    protected RecyclerView listView;

    /**
     * Invoked when RecyclerSelectionHelper reports that a list row was removed; it drops the
     * matching room from the sensor's rooms.
     */
    protected final RecyclerSelectionHelper.Callback roomSelectionListener =
            new RecyclerSelectionHelper.Callback() {
                @Override
                public void onItemRemoved(ListItem item, ResultCallback<Boolean> callback) {
                    dismissKeyboard();

                    // -1 is the fallback for a missing extra, so rows that carry no room id are
                    // ignored. In that case the result callback is not called.
                    if (item.extras.getInt("roomId", -1) == -1) {
                        // Do nothing if there is no room id in the list item.
                        return;
                    }

                    String roomId = String.valueOf(item.extras.getInt("roomId"));

                    // The int extra is turned into the string id that toggleRoom expects, and the
                    // resulting command replaces the working settings before the removal is
                    // confirmed with true.
                    applySettings(((PresenceSensorCommand) getSettings()).toggleRoom(roomId));
                    callback.onResult(true);
                }
            };

    /**
     * Routes row taps by the serializable "itemType" extra that each settings row carries.
     */
    protected final ListItem.ItemClickListener itemClickListener = new AccessorySettingsItems.ClickHandler() {
        @Override
        public void onItemClick(ListItem item) {

            MotionSensorSettingsItems.ItemType itemType =
                    (MotionSensorSettingsItems.ItemType) item.extras.getSerializable("itemType");
            // Rows without an item type, such as plain labels, do nothing when tapped.
            if (itemType == null) {
                return;
            }

            switch (itemType) {
                case WHERE:
                    openRoomSelection();
                    break;
                case DAYTIME:
                    // Passes the current day or night start TimePatternTime to the picker, which
                    // writes the chosen hour and minute into that same object before applying it.
                    showTimePicker(((PresenceSensorCommand) getSettings()).getDayStartTime(), PresenceSensorCommand.DayPart.DAY);
                    break;
                case NIGHTTIME:
                    showTimePicker(((PresenceSensorCommand) getSettings()).getNightStartTime(), PresenceSensorCommand.DayPart.NIGHT);
                    break;
                case SCENE_SELECTION_DAY:
                case SCENE_SELECTION_NIGHT:
                    EditMotionSensorFragment.this.openSceneSelection(item, itemType);
                    break;
                case TIMEOUT:
                    openTimeout();
                    break;
                case OFF_ACTION:
                    openOffActionSelection(item, itemType);
                    break;
                case WEBHELP:
                    openWebHelp();
                    break;
                case SENSITIVITY_LIGHT:
                    openLightSensitivity();
                    break;
                case SENSITIVITY_MOTION:
                    openMotionSensitivity();
                    break;
                case DELETE_BUTTON:
                    deleteSensor();
                    break;
                case RESTORE_BUTTON:
                    getNavigator().showRestoreDefaultsScreen(getDeviceId());
                    break;
            }
        }
    };

    /**
     * Tracks the editable name field. Editing marks the sensor as active through showProgress, and
     * the typed text is committed only when editing stops.
     */
    protected FormFieldActionsListener formFieldListener = new FormFieldActionsListener() {
        @Override
        public void onEditingStarted() {
            showProgress(true);
            refreshSaveButton();
        }

        @Override
        public void onEditingStopped() {
            showProgress(false);
            // Skips applySettings when nothing was typed or the text equals the current name, so
            // an untouched field does not produce a new command.
            if (pendingValue != null &&
                    !pendingValue.equals(((PresenceSensorCommand) getSettings()).getName())) {
                applySettings(((PresenceSensorCommand) getSettings()).withName(pendingValue));
            }
        }

        @Override
        public void onTextChanged(String newValue) {
            pendingValue = newValue;
            refreshSaveButton();
        }
    };

    private ItemListAdapter adapter;

    /**
     * Latest text from the name field; it stays null until the user types. save() calls
     * onEditingStopped so that this value is committed before saving.
     */
    private String pendingValue;

    private MotionSensorSettingsItems settingsItemAdapter;
    /**
     * Created in onCreate with this fragment as its SaveCallback and released in onDestroy.
     */
    private RoutineSaveController bridgeListener;

    /**
     * Returns false as soon as any selected room's group has no light ids. With no rooms at all it
     * returns true. loadSettings uses a false result to mark the settings CORRUPTED.
     */
    protected static boolean allRoomsHaveLights(PresenceSensorCommand s) {
        for (RoomSetting room : s.getRoomSettings()) {
            if (room.group.getLightIds().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The device id goes into the arguments bundle, which getDeviceId reads (defaulting to "") and
     * which also later holds the INITIAL_SETTINGS baseline.
     */
    public static EditMotionSensorFragment newInstance(String deviceId) {
        EditMotionSensorFragment result = new EditMotionSensorFragment();

        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        result.setArguments(args);

        return result;
    }

    /**
     * Example: a room whose off action is TURNOFF yields SceneDefaultTypeLightsOff's value. An off
     * action that is not in the map, or null, yields -1.
     */
    private Integer defaultSceneTypeFor(int roomId) {
        PresenceSensorCommand.OffAction sceneType = ((PresenceSensorCommand) getSettings()).getOffAction(String.valueOf(roomId));
        return MoreObjects.firstNonNull(defaultSceneTypes.get(sceneType), -1);
    }

    /**
     * Sets the sensor model's active flag rather than a progress view. It does nothing when the
     * sensor can't be built, and onPause clears the flag.
     */
    protected void showProgress(boolean isVisible) {
        MotionSensor sensor = getSensorAccessory();
        if (sensor == null) {
            return;
        }

        sensor.setActive(isVisible);
    }

    @Override
    public void onBack() {
        getNavigator().close();
    }

    /**
     * Only when the base class consumes the back press is the device's motion sensitivity put back
     * to its baseline value, since that value may already have been written to the device while
     * editing.
     */
    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) {
            restoreMotionSensitivity();
            return true;
        } else {
            return false;
        }
    }

    protected void showErrorBanner(ErrorMessage errorMessage) {
        showNotification(new NotifBarMessageBuilder().build(errorMessage, getResources()));
    }

    @Override
    protected void save() {
        formFieldListener.onEditingStopped();
        setBusy(true);

        runIfConnected(() -> {
            CleanAccessoryUseCase restoreDefaults = createRestoreDefaults(getSensorAccessory());
            bridgeListener.save((PresenceSensorCommand) getSettings(), hasChanges(), new PresenceRuleFactory(),
                                            restoreDefaults, getSensorAccessory());
        });
    }

    /**
     * Called by RoutineSaveController, possibly off the main thread. Once progress ends, the saved
     * settings become the new baseline before the screen closes.
     */
    @Override
    public void onSaveProgress(boolean showProgress) {
        new BackgroundRunner().runOnMain(() -> {
            setBusy(showProgress);
            if (!showProgress) {
                // Saved: what is on the bridge now is the baseline.
                storeInitialSettings((PresenceSensorCommand) getSettings());
                getNavigator().close();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Deletes all of the accessory's sensors on the bridge, but only while connected. The
     * analytics event is timestamped before deletion starts and sent only if deletion succeeds,
     * while the busy state is cleared in both cases.
     */
    protected void deleteSensor() {
        runIfConnected(new Runnable() {
            @Override
            public void run() {
                final MotionSensor sensor = getSensorAccessory();
                if (sensor == null) {
                    return;
                }

                final DeleteDeviceEvent event = new DeleteDeviceEvent(System.currentTimeMillis(), "Button",
                        SensorKt.getAccessoryType(sensor).getAnalyticsName());

                DeleteAccessoryTask.DeletionCallback callback = new DeleteAccessoryTask.DeletionCallback() {
                    @Override
                    public void onStarted() {
                        setBusy(true);
                        RoutineLogger.INSTANCE.logStart("DELETEMOTIONSENSOR", "Deleting Motionensor started");
                    }

                    @Override
                    public void onFinished(boolean success) {
                        setBusy(false);
                        if(!success) {
                            return;
                        }

                        event.send(Boolean.TRUE);
                        getNavigator().close();
                        RoutineLogger.INSTANCE.logEnd("DELETEMOTIONSENSOR", "Deleting Motionsensor ended");
                    }
                };

                DeleteAccessoryTask deviceDeletion =
                        new DeleteAccessoryTask(getBridgeManager(), sensor.getSensors(), callback);

                deviceDeletion.run();
            }
        });
    }

    /**
     * Null until the first applySettings call. Storing it in the arguments keeps it together with
     * the fragment's arguments rather than in a field.
     */
    protected PresenceSensorCommand getInitialSettings() {
        return (PresenceSensorCommand) getArguments().getSerializable("INITIAL_SETTINGS");
    }

    /**
     * Identifier of the light-level sensor inside the accessory, or "" when the accessory can't be
     * built; it is passed to the light sensitivity screen.
     */
    protected String getSensorIdentifier() {
        MotionSensor sensor = getSensorAccessory();
        if (sensor == null) {
            return "";
        }

        return sensor.getLightLevelSensor().getIdentifier();
    }

    @Override
    public void onTimeoutSelected(int timeout) {
        applySettings(((PresenceSensorCommand) getSettings()).withTimeout(timeout));
    }

    /**
     * Multi-select room picker preselected with the current rooms and limited to three selections;
     * the chosen rooms come back through onRoomsSelected.
     */
    protected SelectRoomFragment.Builder createRoomSelector() {
        SelectRoomFragment.Builder r = new SelectRoomFragment.Builder(SelectRoomFragment.SelectionType.MULTIPLE);
        r.setActionBarTitle(R.string.Where);
        r.setPreselectedRoomList(((PresenceSensorCommand) getSettings()).getRooms());
        r.setSelectLimit(0x3);
        return r;
    }

    /**
     * Scene picker options for the day and night rows: dim, picture and recipe scenes plus a
     * do-nothing choice.
     */
    protected int getDefaultSceneFilter() {
        return SceneFilter
                .combine(SceneFilter.DimScenes,
                        SceneFilter.PictureScenes, SceneFilter.RecipeScenes, SceneFilter.DoNothing);
    }

    /**
     * Builds a new model from the device id and bridge wrapper on every call. Callers treat null
     * as meaning the sensor is gone.
     */
    public MotionSensor getSensorAccessory() {
        return new PresenceSensorModelFactory().create(getDeviceId(), getBridgeWrapper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved command is applied as a copy. Otherwise the settings are read
        // from the bridge.
        PresenceSensorCommand initialSettings = (PresenceSensorCommand) readSettings(savedInstanceState);

        if (savedInstanceState != null && initialSettings != null) {
            applySettings(initialSettings.copy());
        } else {
            loadSettings();
        }

        // Blocks the base class's validation while the name field is being edited.
        addValidator(() -> settingsItemAdapter == null || !settingsItemAdapter.isEditing(), null);

        // settingsItemAdapter only exists from this point on, so showSettings ignores any earlier
        // updates. The explicit showSettings call at the end is what fills the list the first
        // time.
        adapter = new ItemListAdapter();
        settingsItemAdapter = new MotionSensorSettingsItems(activity, (PresenceSensorCommand) getSettings(),
                itemClickListener, formFieldListener);

        bridgeListener = new RoutineSaveController(getBridgeManager(), this, new RoutineUpdater());
        showSettings((PresenceSensorCommand) getSettings());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_hue_presence_sensor, container, false);
        unbinder = ButterKnife.bind(this, view);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new SpacingItemDecoration(getContext()));

        // The helper attaches itself to listView, so its instance does not need to be kept.
        new RecyclerSelectionHelper(listView, roomSelectionListener);

        // Without a bridge or a sensor model there is nothing to edit, so the screen closes. The
        // inflated view is still returned to keep the fragment contract.
        if (getBridge() == null) {
            getNavigator().close();
            return view;
        }

        if (getSensorAccessory() == null) {
            getNavigator().close();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bridgeListener.release();
    }

    @Override
    public void onPause() {
        super.onPause();

        showProgress(false);
    }

    /**
     * Records the help analytics event, then opens the sensors help URL from resources in an
     * external viewer.
     */
    protected void openWebHelp() {
        Analytics.track(HelpEvents.SENSORS_WEB_HELP);
        String url = activity.getString(R.string.link_sensors);

        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
    }

    protected String getDeviceId() {
        return getArguments() != null ? getArguments().getString("deviceId", "") : "";
    }

    /**
     * Verifies the sensor's configuration on the bridge. A configured sensor's settings are
     * rebuilt from its resource link. Otherwise a placeholder command carrying the failing state
     * is applied, so the list can show that state instead of editable fields.
     */
    protected void loadSettings() {
        BridgeWrapper bridge = getBridgeWrapper();
        MotionSensor accessory = getSensorAccessory();

        if (bridge == null || accessory == null) {
            getNavigator().close();
            return;
        }

        PresenceConfigurationVerifier verifier = new PresenceConfigurationVerifier();
        ConfigurationState state = verifier.verify(bridge, accessory);

        // Any state other than CONFIGURED, for example NOT_CONFIGURED, is shown as is without
        // reading rules or scenes.
        if (state != ConfigurationState.CONFIGURED) {
            showConfigurationState(accessory, state);
        } else {
            // The verifier can report CONFIGURED while no matching resource link exists; that case
            // is shown as NOT_CONFIGURED.
            ResourceLink link = findResourceLink(bridge, accessory);
            if (link == null) {
                showConfigurationState(accessory, ConfigurationState.NOT_CONFIGURED);
                return;
            }

            try {
                SensorSceneBuilder builder = new SensorSceneBuilder(bridge.getBridge());
                PresenceSensorCommand settings = builder.build(link);

                // A selected room whose group has no lights makes the whole configuration count as
                // CORRUPTED.
                if (!allRoomsHaveLights(settings)) {
                    settings = settings.withConfigurationState(ConfigurationState.CORRUPTED);
                }

                applySettings(settings);
            } catch (IllegalStateException exception) {
                Timber.e("Exception : %s", exception.getMessage());
                showConfigurationState(accessory, ConfigurationState.CORRUPTED);
            }
        }
    }

    @Override
    public void onLightSensitivityChosen(int sensitivity) {
        applySettings(((PresenceSensorCommand) getSettings()).withLightSensitivity(sensitivity));
    }

    protected void openLightSensitivity() {
        getNavigator().showLightSensitivityScreen(getSensorIdentifier(),
                ((PresenceSensorCommand) getSettings()).getLightSensitivity(), this);
    }

    protected void openMotionSensitivity() {
        getNavigator().showMotionSensitivityScreen(getDeviceId(),
                ((PresenceSensorCommand) getSettings()).getMotionSensitivity(), this);
    }

    protected void openRoomSelection() {
        getNavigator().showSelectRoom(createRoomSelector());
    }

    protected void openTimeout() {
        getNavigator().showTimeoutScreen(((PresenceSensorCommand) getSettings()).getTimeout(), this);
    }

    /**
     * True only when the sensor exists, its settings are CONFIGURED, and they differ from the
     * baseline. For example, a CORRUPTED configuration never counts as changed, even after edits.
     */
    protected boolean hasChanges() {
        getBridge();
        if (getSensorAccessory() == null) {
            return false;
        } else {
            return !(((PresenceSensorCommand) getSettings()).getConfigurationState() != ConfigurationState.CONFIGURED ||
                    ((PresenceSensorCommand) getSettings()).isSameAs(getInitialSettings()));
        }
    }

    /**
     * Writes the baseline motion sensitivity back to the device. Both sensitivities are converted
     * with the device's maximum sensitivity, and the update is sent only when the converted values
     * differ. The configuration object sets nothing but the sensitivity.
     */
    protected void restoreMotionSensitivity() {
        MotionSensor sensor = getSensorAccessory();
        if (sensor == null) {
            Timber.e("Tried to set the motion sensitivity back to it's original value, but the sensor could not be found.");
            return;
        }

        PresenceSensorCommand initialSettings = getInitialSettings();
        if (initialSettings == null) {
            Timber.e("Tried to set the motion sensitivity back to it's original value, but the initial value could not be found.");
            return;
        }

        int oldValue = initialSettings.getMotionSensitivity()
                .toSensitivityValue(sensor.getConfiguration()
                        .getMaximumSensitivity()
                        .intValue());
        int newValue = ((PresenceSensorCommand) getSettings()).getMotionSensitivity()
                .toSensitivityValue(sensor.getConfiguration()
                        .getMaximumSensitivity()
                        .intValue());

        if (newValue == oldValue) {
            return;
        }

        PresenceSensorConfiguration configuration = new PresenceSensorConfiguration();
        configuration.setSensitivity(oldValue);
        sensor.updateConfiguration(configuration);
    }

    @Override
    public void displaySettings(Object settings) {
        PresenceSensorCommand newSettings = (PresenceSensorCommand) settings;
        showSettings(newSettings);

    }

    /**
     * Returns null when there is no sensor; save() passes the result to RoutineSaveController
     * either way.
     */
    public CleanAccessoryUseCase createRestoreDefaults(Sensor sensor) {
        if (sensor != null) {
            return new CleanAccessoryUseCase(new BridgeRepository(),
                    getBridgeManager(), sensor, new BridgeCacheHelper(), null);
        } else {
            return null;
        }
    }

    /**
     * The identifier must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    public static Room findRoomByIdentifier(String identifier, Bridge bridge,
            RoomRepository store) {
        return findRoom(Integer.parseInt(identifier), bridge, store);
    }

    /**
     * Relies on the arguments bundle created by newInstance, since getArguments() is not
     * null-checked here.
     */
    protected void storeInitialSettings(PresenceSensorCommand initial) {
        getArguments().putSerializable("INITIAL_SETTINGS", initial);
    }

    protected static boolean is24HourFormat(MainActivity activity) {
        return DateFormat.is24HourFormat(activity);
    }

    /**
     * Only the first command applied becomes the baseline; later calls change only the working
     * settings. After a restore from saved state, the baseline already in the arguments is kept.
     */
    public void applySettings(PresenceSensorCommand settings) {
        if (getInitialSettings() == null) {
            storeInitialSettings(settings);
        }
        super.setSettings(settings);
    }

    public static Room findRoom(int roomId, Bridge bridge,
            RoomRepository store) {
        Room room = store.getRoom(roomId, bridge);
        if (room == null && roomId == 0) {
            // Room 0 is 'All Lights'; build it from the bridge when it is not in the list.
            room = GroupUtils.createHomeRoom(bridge);
        }
        return room;
    }

    @Override
    public void onSaveFailed(ErrorMessage error) {
        new BackgroundRunner().runOnMain(() -> {
            ErrorMessage defaultError = error != null ? error :
                    ErrorMessage.SAVE_FAILED;
            showErrorBanner(defaultError);
            return Unit.INSTANCE;
        });
    }

    /**
     * Resolves a room id string to its group; returns null when no room is found, which
     * onRoomsSelected skips.
     */
    public static Group findGroup(String identifier, Bridge bridge, RoomRepository store) {
        Room room = findRoomByIdentifier(identifier, bridge, store);
        return room == null ? null : GroupUtils.getRoomGroup(room);
    }

    /**
     * Converts the picked scene into a SceneAction for this room and time of day. Do-nothing
     * becomes a null action. Default types become a DefaultSceneAction, replaced by the matching
     * bridge scene when one exists. Recipes become a DefaultSceneAction of the recipe's type, and
     * any other scene is referenced by its identifier.
     */
    private void applySceneAction(int roomId, Scene scene, MotionSensorSettingsItems.ItemType sceneType) {
        SceneAction action;
        if (scene.getDefaultType() == SceneDefaultType.SceneDefaultTypeDoNothing.getValue()) {
            action = null;
        } else {
            if (scene.isDefaultType()) {
                action = new DefaultSceneAction(scene.getGroupId(), SceneDefaultType.fromValue(scene.getDefaultType()));
                SceneActionLookup bridgeScenes =
                        SceneActionLookups.fromScenes(getBridge().getBridgeState()
                                .getScenes());
                if (bridgeScenes.contains(action)) {
                    action = bridgeScenes.find(action);
                }
            } else if (scene.isRecipe()) {
                action = new DefaultSceneAction(scene.getGroupId(), RecipeSceneTypes.fromRecipe(scene.getRecipe()));
            } else {
                action = new StoredSceneAction(scene.getIdentifier());
            }
        }

        applySettings(((PresenceSensorCommand) getSettings()).withSceneAction(String.valueOf(roomId), action, sceneType));
    }

    /**
     * Builds a room's schedule item through ScheduleTextFormatter, then renames its scene to the
     * localized turn-off label.
     */
    public static SceneItem createOffAction(Context context, Room r) {

        ScheduleTextFormatter textConverter = new ScheduleTextFormatter();
        SceneItem result =
                textConverter.createItem(r.getGroupType(), r.getIdentifier(),
                        context.getResources());
        result.getScene().setName(context.getResources().getString(R.string.TurnOff));
        return result;
    }

    /**
     * Looks up the sensor's resource link with 10020 first and falls back to 10010 only when
     * nothing is found.
     */
    private ResourceLink findResourceLink(BridgeWrapper bridge, MotionSensor accessory) {
        ResourceLink result;
        BridgeRepository repo = new BridgeRepository();
        Bridge model = bridge.getBridge();

        result = repo.findResourceLink(model, 10020, accessory);

        if (result == null) {
            result = repo.findResourceLink(model, 10010, accessory);
        }

        return result;
    }

    /**
     * Creates a command from the accessory alone and marks it with the given state, so the list
     * reflects that state.
     */
    private void showConfigurationState(MotionSensor accessory, ConfigurationState state) {
        applySettings(((new PresenceSensorCommand(accessory)).withConfigurationState(state)));
    }

    /**
     * Ids that don't resolve to a room group are dropped, and the rest keep the picker's order.
     * For example, [1, 7] with room 7 missing gives one room.
     */
    @Override
    public void onRoomsSelected(List<Integer> roomIds, Bundle itemData) {
        ArrayList<Group> rooms = new ArrayList<>(roomIds.size());
        for (Integer roomId : roomIds) {
            Group room = findGroup(String.valueOf(roomId), getBridge(), getRoomRepository());
            if (room == null) {
                continue;
            }

            rooms.add(room);
        }

        applySettings(((PresenceSensorCommand) getSettings()).withRooms(rooms));
    }

    /**
     * Only ListItemBuilder rows carry a scene; other rows are ignored. The room id comes from the
     * "itemData_1" extra.
     */
    protected void openSceneSelection(ListItem item, MotionSensorSettingsItems.ItemType sceneType) {
        if (!(item instanceof ListItemBuilder)) {
            return;
        }

        int roomId = item.extras.getInt("itemData_1");
        SceneItem scene = ((ListItemBuilder) item).getScene();
        getNavigator().showSelectScene(createSceneSelection(roomId, scene, sceneType));
    }

    /**
     * itemId is the item-type id sent as the picker's conditional status. It routes the off-action
     * row to setOffAction and the day or night rows to applySceneAction.
     */
    @Override
    public void onSceneSelected(int identifier, Scene scene, int itemId) {
        if (scene == null) {
            return;
        }

        MotionSensorSettingsItems.ItemType sceneType = MotionSensorSettingsItems.ItemType.fromId(itemId);
        if (sceneType == MotionSensorSettingsItems.ItemType.OFF_ACTION) {
            setOffAction(identifier, scene);
        } else {
            applySceneAction(identifier, scene, MotionSensorSettingsItems.ItemType.fromId(itemId));
        }
    }

    /**
     * Example: a scene whose default type is the lights-off value maps to TURNOFF. Any default
     * type outside the map gives null and leaves the settings unchanged.
     */
    private void setOffAction(int groupId, Scene offScene) {
        PresenceSensorCommand.OffAction offType =
                defaultSceneTypes.inverse()
                        .get(offScene.getDefaultType());

        if (offType != null) {
            applySettings(
                    ((PresenceSensorCommand) getSettings()).withOffAction(String.valueOf(groupId), offType));
        }
    }

    @Override
    public void onMotionSensitivityChosen(MotionSensitivity sensitivity) {
        applySettings(((PresenceSensorCommand) getSettings()).withMotionSensitivity(sensitivity));
    }

    /**
     * After the base class runs the pending action for the new connection state, the current
     * settings are redrawn on the main thread.
     */
    @Override
    public void executePendingAction(ConnectionState2 state) {
        super.executePendingAction(state);
        new BackgroundRunner().runOnMain(() -> {
            if (getSettings() != null) {
                showSettings((PresenceSensorCommand) getSettings());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The item-type id is passed as the conditional status so that onSceneSelected can tell
     * whether a day or a night scene was picked.
     */
    protected SelectSceneFragment.SceneArgumentsBuilder createSceneSelection(int roomId, SceneItem scene,
            MotionSensorSettingsItems.ItemType sceneType) {
        SelectSceneFragment.SceneArgumentsBuilder r = new SelectSceneFragment.SceneArgumentsBuilder();
        r.setRoomId(roomId);
        r.fromScene(scene == null ? null : scene.getScene());
        r.setResId(getSceneLabelResId(sceneType));
        r.setSelectionOptions(getDefaultSceneFilter());
        r.setConditionalStatus(sceneType.getId());

        return r;
    }

    protected int getSceneLabelResId(MotionSensorSettingsItems.ItemType itemType) {
        Integer labelRes = sceneLabels.get(itemType);
        return MoreObjects.firstNonNull(labelRes, R.string.SelectScene);
    }

    /**
     * Offers only do-nothing and turn-off, preselects the room's current off action, and uses the
     * partial creation policy. The room id is read from "roomId", which Bundle.getInt turns into 0
     * when it is missing.
     */
    protected void openOffActionSelection(ListItem item, MotionSensorSettingsItems.ItemType sceneType) {
        int roomId = item.extras.getInt("roomId");
        SelectSceneFragment.SceneArgumentsBuilder r = new SelectSceneFragment.SceneArgumentsBuilder();
        r.setRoomId(roomId);
        r.setResId(getSceneLabelResId(sceneType));
        r.setSelectionOptions(SceneFilter.combine(SceneFilter.DoNothing, SceneFilter.TurnOff));
        r.setConditionalStatus(sceneType.getId());
        r.setCreationPolicy(SceneListBuilder.CreationPolicy.PARTIAL);
        r.setDefaultSceneType(defaultSceneTypeFor(roomId));

        getNavigator().showSelectScene(r);
    }

    /**
     * The listener writes the picked time into the given TimePatternTime object and then applies
     * withTime for that day part. The dialog starts at the current time and follows the device's
     * 12/24-hour setting.
     */
    protected void showTimePicker(final TimePatternTime time,
            final PresenceSensorCommand.DayPart dayTime) {
        TimePickerDialog dialog =
                new TimePickerDialog(activity,

                        (timePicker, hours, minutes) -> {
                            time.setHour(hours);
                            time.setMinute(minutes);

                            applySettings(((PresenceSensorCommand) getSettings()).withTime(time, dayTime));
                        },

                        time.getHour(), time.getMinute(), is24HourFormat(activity));
        dialog.show();
    }

    /**
     * Does nothing until onCreate has built settingsItemAdapter. Otherwise it regenerates every
     * row from the given settings and replaces the adapter's whole list.
     */
    public void showSettings(PresenceSensorCommand newSettings) {
        if (settingsItemAdapter != null) {
            List<ListItem> newSettingsItems = new ArrayList<>();
            settingsItemAdapter.update(newSettings);

            newSettingsItems.addAll(settingsItemAdapter.get());

            adapter.setItems(newSettingsItems);
        }
    }
}
