/*
 * Runs a search for a new indoor motion sensor on the current bridge and passes the first one
 * found on to room selection or placement. onCreate takes a snapshot of the bridge's cached
 * sensors and sets the IDLE state. The bound start button calls startSearchingButton, which
 * switches the state to SEARCHING, registers this fragment with the search manager and starts a
 * search. Partial and final results both go through handleDiscoveredDevices, which drops known,
 * non-motion and repeated devices. A hit unregisters the listener, sends the sensor an alert and
 * navigates on; no hit starts another search.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SearchStartEvent;
import com.philips.lighting.hue2.analytics.SensorDetectedEvent;
import com.philips.lighting.hue2.base.BaseFragment2;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.devices.state.FragmentState;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public class AddMotionSensorFragment extends BaseFragment2<FragmentState> implements SensorSearchManager.SearchCallback {

    /**
     * These view fields are filled by AddMotionSensorFragment_ViewBinding, so they are null before
     * onCreateView binds them and after unbind.
     */
    protected FormatTextView explanationText;
    protected FormatTextView sensorSearchingText;
    protected RoundedButton sensorSearchingButton;
    protected LinearLayout sensorSearchingState;
    protected LinearLayout idleState;

    // Tracks the timestamp that was current when starting the search. This is used for analytics
    // to track how long users have to wait while searching for sensors.
    private long searchStartTime = -1;
    private boolean paused;
    /**
     * Known sensors, read once in onCreate; isNewSensor checks every discovered device against
     * this snapshot, so sensors the bridge adds later are not in it. When there is no bridge it is
     * an empty list, and then every discovered motion sensor counts as new.
     */
    private Iterable<Sensor> sensors = new ArrayList<Sensor>();

    /**
     * A fragment that was just constructed has no arguments, so this always attaches an empty
     * Bundle.
     */
    public static AddMotionSensorFragment newInstance() {
        final AddMotionSensorFragment fragment = new AddMotionSensorFragment();

        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }

        return fragment;
    }

    public boolean getPaused() {
        return paused;
    }

    protected SensorSearchManager getSearchManager() {
        return getBridgeManager().getSensorSearchManager();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddSensorTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard is needed because findIndoorMotionSensors calls activity.getBridge() without
        // checking it for null.
        if (activity.getBridge() != null) {
            sensors = findIndoorMotionSensors(activity);
        } else {
            sensors = Collections.emptyList();
        }

        // Starting in IDLE means onResume and reconnects do not search by themselves, because
        // canStartSearch rejects every state but SEARCHING until the user presses the start
        // button.
        setViewModel(new FragmentState(FragmentState.SearchState.IDLE));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_hue_presence_sensor, container, false);

        // Binding fills the view fields and the click handler, and the styler calls below need
        // those fields set.
        unbinder = ButterKnife.bind(this, view);

        final ViewStyler styler = new ViewStyler();
        styler.applyTitleStyle(explanationText);
        styler.applyLabelStyle(sensorSearchingText);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops results that arrive after the view is torn down from reaching this
        // fragment.
        getSearchManager().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Continues a search after the screen returns only if the state was SEARCHING and paused
        // is false; an IDLE screen stays idle.
        restartSearchIfIdle();
    }

    /**
     * The binding class calls this on a click. The timestamp is not reset by later restarts, so
     * the reported wait covers every search since the press.
     */
    public void startSearchingButton() {
        Analytics.track(SearchStartEvent.INSTANCE);
        searchStartTime = System.currentTimeMillis();

        startSearch();
    }

    @Override
    public void onDevicesFound(Bridge bridge, List<Device> devices, List<HueError> errors) {
        Timber.d("Found sensors.");
        Timber.d("Number of new devices: " + devices.size());

        // Partial results pass through the same filter as final ones, so a sensor can be taken
        // before the search completes.
        handleDiscoveredDevices(devices);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onSearchFinished(Bridge bridge, List<Device> devices, List<HueError> errors) {
        Timber.d("Finished searching for sensors.");
        Timber.d("Number of devices: " + devices.size());

        handleDiscoveredDevices(devices);
    }

    @Override
    protected void executePendingAction(final ConnectionState2 connectionState) {
        // Only a connection restarts the search. Every other state is ignored.
        if (connectionState.isConnected()) {
            restartSearchIfIdle();
        }
    }

    @Override
    public void bindViewModel(final FragmentState state) {
        // The view updates are wrapped in a lambda that returns Unit.INSTANCE, which the Kotlin
        // function type taken by BackgroundRunner.execute requires.
        new BackgroundRunner().execute(() -> {
            sensorSearchingState.setVisibility(state.getSearchingVisibility());
            idleState.setVisibility(state.getIdleVisibility());

            // The explanation text depends on the state and is styled with a default ButtonStyle.
            ButtonStyler.apply(explanationText, state.getExplanationText(activity.getContext()), new ButtonStyle());

            return Unit.INSTANCE;
        });
    }

    /**
     * Shared by onResume, executePendingAction and handleDiscoveredDevices. It calls startSearch
     * only when canStartSearch accepts the current view-model state and the paused flag.
     */
    private void restartSearchIfIdle() {
        if (canStartSearch(getViewModel().getSearchState(), getPaused())) {
            startSearch();
        }
    }

    protected void startSearch() {
        // The state is set before the search starts, so canStartSearch already sees SEARCHING when
        // results arrive. Nothing in this class sets it back to IDLE.
        setViewModel(new FragmentState(FragmentState.SearchState.SEARCHING));
        Timber.d("Started searching for sensors.");

        final Bridge bridge = getBridge();
        // The listener is registered before the search starts, so its onDevicesFound and
        // onSearchFinished callbacks reach this fragment.
        getSearchManager().addListener(this);
        getSearchManager().startSearch(bridge, Collections.emptyList());
    }

    // Only resumes while a search is in progress and the search is not paused.
    protected boolean canStartSearch(FragmentState.SearchState searchState, boolean paused) {
        if (searchState != FragmentState.SearchState.SEARCHING) {
            return false;
        }

        return !paused;
    }

    /**
     * Alerts the sensor first and then routes on: to room selection when the bridge has at least
     * one non-empty room, otherwise straight to placement with no room.
     */
    protected void handleSensorSelected(Sensor sensor) {
        final String identifier = sensor.getIdentifier();

        triggerSensorAlert(sensor);

        if (getRoomRepository().hasRooms(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY)) {
            showRoomSelection(identifier);
        } else {
            showSensorPlacement(identifier);
        }
    }

    /**
     * Sends a new configuration whose only set field is the LSELECT alert. The caller does this
     * before it navigates.
     */
    protected void triggerSensorAlert(Sensor sensor) {
        SensorConfiguration configuration = new SensorConfiguration();
        configuration.setAlert(Alert.LSELECT);
        sensor.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE, null);
    }

    /**
     * Returns new indoor motion sensors in the order the devices arrive. For example, take a batch
     * of a non-Sensor device D, a sensor P and a sensor Q that the factory maps to the same motion
     * part as P. D is skipped, P is added, and Q maps to P again and is dropped by the contains
     * check.
     */
    protected List<Sensor> filterNewSensors(List<Device> devices) {
        ArrayList<Sensor> newSensors = new ArrayList<Sensor>();

        for (final Device device : devices) {
            if (!(device instanceof Sensor)) {
                continue;
            }

            // A motion sensor is found as one device of its parts; its motion part stands for it.
            final MotionSensor motionSensor = new PresenceSensorModelFactory().create((Sensor) device, getBridge());
            // When the factory returns null, the device is checked as it is.
            Sensor sensor = motionSensor != null ? motionSensor.getSensor() : (Sensor) device;

            if (!isNewSensor(sensor)) {
                continue;
            }

            // A device must pass both tests, accessory type IndoorMotionSensor and domain type
            // PRESENCE_SENSOR; failing either drops it.
            if (SensorKt.getAccessoryType(sensor) != AccessoryType.IndoorMotionSensor ||
                sensor.getType() != DomainType.PRESENCE_SENSOR) {
                continue;
            }

            // The duplicate test uses Sensor.equals through List.contains.
            if (newSensors.contains(sensor)) {
                continue;
            }

            newSensors.add(sensor);
        }

        return newSensors;
    }

    /**
     * Chooses between going on with a sensor and searching again, based on the filtered batch.
     */
    protected void handleDiscoveredDevices(List<Device> devices) {
        final List<Sensor> newSensors = filterNewSensors(devices);

        if (newSensors.size() > 0) {
            Timber.d("Hue sensor has been detected. Opening room selection screen.");

            // The wait is -1 when no start time was recorded. For example, a start at 12,000 ms
            // and a find at 19,500 ms report 7,500 ms.
            final long searchDuration;
            if (searchStartTime != -1) {
                searchDuration = System.currentTimeMillis() - searchStartTime;
            } else {
                searchDuration = -1;
            }

            Analytics.track(new SensorDetectedEvent(searchDuration));

            // Unregistering before navigating keeps later results from this search from selecting
            // a second sensor.
            getSearchManager().removeListener(this);
            // Only the first new sensor is used, and any others in the same batch are ignored.
            handleSensorSelected(newSensors.get(0));
        } else {
            Timber.d("No sensors have been detected. Resuming the search");
            // The state is still SEARCHING, so unless paused is set this starts another search.
            // This also happens for partial results from onDevicesFound.
            restartSearchIfIdle();
        }
    }

    protected void showSensorPlacement(String sensorIdentifier) {
        // This is the path with no non-empty room, so no room is chosen and 0 is passed with the
        // back button off.
        getNavigator().openMotionSensorPlacement(sensorIdentifier, 0, false);
    }

    protected void showRoomSelection(String sensorIdentifier) {
        final Bundle arguments = new Bundle();
        // The key matches the one AddMotionSensorPlacementFragment reads for the sensor
        // identifier.
        arguments.putString("sensorIdentifier", sensorIdentifier);

        // The user picks exactly one room, and setAllowConfigureLater lets the room choice be
        // deferred.
        final SelectRoomFragment.Builder roomSelectionDescriptor = new SelectRoomFragment.Builder(SelectRoomFragment.SelectionType.SINGLE);
        roomSelectionDescriptor.setActionBarTitle(R.string.Header_AddDeviceTitle);
        roomSelectionDescriptor.setAllowConfigureLater(true);
        roomSelectionDescriptor.setSubHeaderText(R.string.AddSensor_ChooseRoom);
        roomSelectionDescriptor.setExtras(arguments);

        getNavigator().showSelectRoom(roomSelectionDescriptor);
    }

    // A device is new unless it matches an indoor motion sensor already known for the bridge.
    private boolean isNewSensor(Device device) {
        // Cached sensors of any other accessory type are skipped. Each remaining one is mapped
        // through the factory, so both sides are compared by the motion part's identifier.
        for (Sensor sensor : sensors) {
            if (SensorKt.getAccessoryType(sensor) != AccessoryType.IndoorMotionSensor) {
                continue;
            }

            final MotionSensor modelMotionSensor = new PresenceSensorModelFactory().create(sensor, getBridge());

            if (modelMotionSensor != null &&
                    modelMotionSensor.getSensor().getIdentifier().equals(device.getIdentifier())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns every cached Sensor in the bridge's order. Indoor motion
     * filtering happens in isNewSensor. Callers check getBridge() first, as onCreate does.
     */
    public static Iterable<Sensor> findIndoorMotionSensors(MainActivity activity) {
        return activity.getBridge().getBridgeState().getSensors();
    }
}
