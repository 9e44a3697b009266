/*
 * Shows the default day and night scenes and the no-motion timeout for a motion sensor that was
 * just added to a room, and applies that setup when OK is pressed. The sensor identifier and room
 * id arrive as arguments; rooms that cannot be found fall back to a home room, and missing ids
 * fall back to the "My Home" name. On confirm, done renames the sensor if needed, queues the
 * sensor's scene and rule command on a background thread, and returns to the devices list without
 * waiting for that command.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SensorAnalyticsEvent;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.commands.update.SensorUpdateCommand;
import com.philips.lighting.hue2.common.devices.config.presence.SceneSettings;
import com.philips.lighting.hue2.common.rule.sensor.presence.SensorSceneBuilder;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.devices.model.SensorSceneViewModel;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.manager.CommandQueue.CommandPriority;
import com.philips.lighting.hue2.base.BaseFragment2;
import com.philips.lighting.hue2.state.NavigationHelper;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.Objects;

import kotlin.Unit;

import timber.log.Timber;

import platform.hue.core.tasks.BackgroundRunner;

public class AddMotionSensorConfirmationFragment extends BaseFragment2<SensorSceneViewModel> {

    protected TextView addSensorConfirmationText;

    protected TextView addSensorDefaultDay;

    protected TextView addSensorDefaultNight;

    protected TextView addSensorDefaultNoMotion;

    protected ImageView daySceneImageView;

    protected ImageView nightSceneImageView;

    /**
     * A room id of -1 is read by resolveRoomName as "no room" and shown with the home name.
     */
    public static AddMotionSensorConfirmationFragment newInstance(final String sensorIdentifier, final int roomId) {
        AddMotionSensorConfirmationFragment fragment = new AddMotionSensorConfirmationFragment();
        final Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putString("sensorIdentifier", sensorIdentifier);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the name from the arguments, so a missing or empty room name gives the home-room text.
     */
    private String buildSensorName() {
        return ButtonStyler.format(getResources(), R.string.Sensor_SensorName, resolveRoomName(getContext()));
    }

    protected MotionSensor createPresenceModel() {
        final PresenceSensor presenceSensor = getPresenceSensor();

        if (presenceSensor == null) {
            return null;
        }

        return new PresenceSensorModelFactory().create(presenceSensor, getBridge());
    }

    protected com.philips.lighting.hue2.common.rooms.Room getRoomInfo() {
        return loadRoom(getArguments().getInt("roomId"));
    }

    /**
     * The identifier must name a presence sensor in the bridge cache; any other sensor type makes
     * the cast throw.
     */
    protected PresenceSensor getPresenceSensor() {
        final Bundle args = getArguments();
        final String sensorIdentifier = args.getString("sensorIdentifier");
        return (PresenceSensor) new BridgeCacheHelper().getSensor(getBridge(), sensorIdentifier);
    }

    protected SceneSettings getSceneSettings() {
        return SceneSettings.fromRoom(getRoomInfo().getIdentifier());
    }

    protected void finishSetup() {
        getNavigator().popBackStackTo(DevicesFragment.class.getSimpleName());
    }

    /**
     * If the sensor is not in the cache, it returns before renaming or queuing anything and stays
     * on this screen.
     */
    public void done() {
        Analytics.track(SensorAnalyticsEvent.SETUP_CONFIRMED);
        final com.philips.lighting.hue2.common.rooms.Room room = getRoomInfo();
        final Resources resources = getResources();

        final MotionSensor sensor = createPresenceModel();
        if (sensor == null) {
            return;
        }

        // The rename is sent right away, while the scene command is queued in the background, and
        // finishSetup navigates without waiting for either.
        applyName(sensor);
        applySensorCommands(room, sensor, resources);

        finishSetup();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no bridge, onCreate stops before the heartbeat and before the analytics event.
        final Bridge bridge = getBridge();

        if (bridge == null) {
            return;
        }

        final HeartbeatManager heartbeatManager = bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager();
        if (heartbeatManager != null) {
            // Asks the local connection for one refresh of sensors and switches so the bridge
            // cache can include the newly added sensor.
            heartbeatManager.performOneHeartbeat(BridgeStateCacheType.SENSORS_AND_SWITCHES);
        } else {
            Timber.i("Heart beat manager is not initialized yet.");
        }
        Analytics.track(SensorAnalyticsEvent.SETUP_CONFIRMED);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_hue_presence_sensor_confirmation, container, false);
        unbinder = ButterKnife.bind(this, view);

        ViewStyler styler = new ViewStyler();
        styler.style(addSensorConfirmationText);
        styler.styleBody(addSensorDefaultDay);
        styler.styleBody(addSensorDefaultNight);
        styler.styleBody(addSensorDefaultNoMotion);

        // The view model is built after binding so bindViewModel can write to the bound views.
        setViewModel(buildViewModel(view.getContext()));

        return view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddSensorTitle;
    }

    /**
     * An unknown room id gives the home room made from the bridge, never null, which roomNameOr
     * and getSceneSettings depend on.
     */
    protected com.philips.lighting.hue2.common.rooms.Room loadRoom(final int roomId) {
        final com.philips.lighting.hue2.common.rooms.Room room = getRoomRepository().getRoom(roomId, getBridge());
        return room != null ? room : GroupUtils.createHomeRoom(getBridge());
    }

    /**
     * Sends a name update only when the generated name differs from the sensor's current name; the
     * update goes over the local-or-remote connection with no callback.
     */
    private void applyName(final MotionSensor sensor) {
        final SensorConfiguration sensorConfiguration = new PresenceSensorConfiguration();
        final String newName = buildSensorName();

        if (!Objects.equals(newName, sensor.getName())) {
            sensorConfiguration.setName(newName);
            sensor.getSensorDevice().updateConfiguration(sensorConfiguration, BridgeConnectionType.LOCAL_REMOTE, null);
        }
    }

    protected SensorSceneViewModel buildViewModel(final Context context) {
        SceneSettings sceneSettings = getSceneSettings();
        return new SensorSceneViewModel(resolveRoomName(context),
                sceneSettings.dayScene,
                sceneSettings.nightScene,
                sceneSettings.timeoutSeconds / 60);
    }

    protected void applySensorCommands(final com.philips.lighting.hue2.common.rooms.Room room,
            final MotionSensor sensor,
            final Resources resources) {
        // Building the command and adding it to the shared command queue both happen on a
        // background thread.
        new BackgroundRunner().runInBackground(() -> {
            final CommandQueue queue = CommandQueue.INSTANCE;
            final Group group = GroupUtils.getRoomGroup(room);

            final PresenceSensorCommand configuration =
                    new SensorSceneBuilder(getBridge()).build(sensor, group, buildSensorNameFor(room, resources));

            // The completion callback is registered with the queue before the update command is
            // added.
            queue.addCallback(new SensorCompletionCallback(AddMotionSensorConfirmationFragment.this, queue));
            queue.addCommand(new SensorUpdateCommand(sensor, configuration), CommandPriority.DEFAULT);
            return Unit.INSTANCE;
        });
    }

    /**
     * Unlike buildSensorName, this takes the room's name as is, with no fallback for an empty
     * name.
     */
    protected String buildSensorNameFor(com.philips.lighting.hue2.common.rooms.Room room, Resources resources) {
        return ButtonStyler.format(resources, R.string.Sensor_SensorName, room.getName());
    }

    protected String resolveRoomName(final Context context) {
        final String defaultHomeRoom = context.getString(R.string.My_Home);
        final Bundle args = getArguments();
        // Missing arguments and a room id of -1 both give the home-room text.
        if (args == null || args.getInt("roomId", -1) == -1) {
            return defaultHomeRoom;
        } else {
            return roomNameOr(args.getInt("roomId"), defaultHomeRoom);
        }
    }

    protected String roomNameOr(int roomId, String defaultName) {
        com.philips.lighting.hue2.common.rooms.Room room = loadRoom(roomId);
        String roomName = room.getName();
        // A room with an empty name is shown with the default name instead.
        if (roomName.equals("")) {
            return defaultName;
        }
        return roomName;
    }

    @Override
    public void bindViewModel(SensorSceneViewModel viewModel) {
        daySceneImageView.setImageDrawable(viewModel.getDayImage(getContext()));
        nightSceneImageView.setImageDrawable(viewModel.getNightImage(getContext()));

        ButtonStyle bs = new ButtonStyle();

        ButtonStyler.apply(addSensorConfirmationText, viewModel.getTitle(getContext()), bs);
        ButtonStyler.apply(addSensorDefaultNoMotion, viewModel.getNoMotionText(getContext()), bs);
        ButtonStyler.apply(addSensorDefaultDay, viewModel.getDayText(getContext()), bs);
        ButtonStyler.apply(addSensorDefaultNight, viewModel.getNightText(getContext()), bs);
    }
}
