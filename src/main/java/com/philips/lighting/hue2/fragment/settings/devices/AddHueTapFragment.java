/*
 * Runs the screen for adding a new Hue tap switch or re-pairing existing ones, chosen by a
 * connection type passed in the fragment arguments. In add mode a sensor search runs; each batch
 * of results is scanned off the main thread for a tap-type switch missing from the snapshot taken
 * in onCreate, and the first such hit stops the search and opens room selection or the defaults
 * setup. In reconnect mode no search runs; instead a bridge state listener compares each tap's
 * last-updated time with a baseline recorded in onCreate and counts the taps that have reported
 * since. The search listener is attached in onResume, and the bridge state listener is attached
 * there too but only in reconnect mode and is detached in onPause.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SensorSearchEvent;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.devices.config.ZigbeeChannelMapping;
import com.philips.lighting.hue2.common.devices.config.ZigbeeChannelMapping.ZigbeeChannelInfo;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment.Builder;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment.SelectionType;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;
import core.lib.android.display.DisplayUtils;

/**
 * Both modes rely on onCreate running before onCreateView, because the switch snapshot and the
 * reconnect baselines must exist before the search starts or the count is shown.
 */
public class AddHueTapFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate and getTitleResId.
     */
    private static final String EXTRA_CONNECTION_TYPE = "EXTRA_CONNECTION_TYPE";
    private static final String EXTRA_SHOW_DONE = "EXTRA_SHOW_DONE";
    private static final String EXTRA_BACK_NAVIGATION_ENABLED = "EXTRA_BACK_NAVIGATION_ENABLED";
    private static final String EXTRA_ACTIONBAR_TITLE = "EXTRA_ACTIONBAR_TITLE";

    private static final String EXTRA_BUNDLE_KEY = "EXTRA_BUNDLE_KEY";

    /**
     * Identifiers of taps seen to report after their baseline; an identifier is added at most once
     * because of the contains check, so the size is the reconnected count.
     */
    List<String> reconnectedIdentifiers = new ArrayList<>();

    ImageView hueTapImage;
    TextView reconnectedCountTx;
    TextView explanationText;

    // 1: add a new tap, 2: reconnect existing taps
    private int connectionType = 1;
    private boolean showDone;
    private boolean backNavigationEnabled;
    /**
     * Tap-type switches from the bridge cache, refreshed by loadTapSwitches on each sensor update
     * in reconnect mode; its size is the total in the reconnected count.
     */
    private List<Switch> tapSwitches = new ArrayList<>();
    /**
     * Switches already on the bridge when the screen was created; isNewDevice treats anything
     * whose identifier is not in here as newly found.
     */
    private Iterable<Switch> knownSwitches;
    /**
     * Baseline time per tap identifier; a tap counts as reconnected only once its last-updated
     * time is strictly later than this value.
     */
    private Map<String, Date> lastUpdatedTimes = new Hashtable<>();

    /**
     * Options for newInstance; only connectionType is set by the constructor, and the other fields
     * keep their defaults (no Done menu, back navigation on, add-tap title).
     */
    public static class Arguments {
        public Bundle extras = new Bundle();
        public int connectionType = 1;
        boolean showDone = false;
        boolean backNavigationEnabled = true;
        int actionBarTitle = R.string.Header_AddTap;

        public Arguments(int connectionType) {
            this.connectionType = connectionType;
        }
    }

    /**
     * Active only in reconnect mode, because onResume registers it only when connectionType is 2;
     * the mode check here repeats that guard.
     */
    private final BridgeEventListener bridgeStateListener = new BridgeStateListener("AddHueTap") {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
            // Other update events are ignored, since only sensor and switch updates can change a
            // tap's last-updated time.
            if (event == BridgeStateUpdatedEvent.SENSORS_AND_SWITCHES && connectionType == 2) {
                // The tap list is reloaded first so taps added to the bridge cache since onCreate
                // are included in the total.
                loadTapSwitches();
                for (Switch switchToReconnect : tapSwitches) {
                    if (switchToReconnect.getIdentifier() != null
                            && !reconnectedIdentifiers.contains(switchToReconnect.getIdentifier())) {
                        // A tap with no baseline gets null from the map, and isUpdatedAfter then
                        // returns false, so it is never counted as reconnected.
                        if (switchToReconnect.getLastUpdated() != null
                                && isUpdatedAfter(lastUpdatedTimes.get(switchToReconnect.getIdentifier()), switchToReconnect.getLastUpdated())) {
                            reconnectedIdentifiers.add(switchToReconnect.getIdentifier());
                        }
                    }
                }
                updateReconnectedCount();
            }
        }
    };

    /**
     * Intermediate batches and the final result both go through notifyDevicesFound; only the final
     * one is allowed to restart the search when no tap is found.
     */
    private SensorSearchManager.SearchCallback sensorSearchListener = new SensorSearchManager.SearchCallback() {

        @Override
        public void onDevicesFound(final Bridge bridge, List<Device> discoveredDevices, List<HueError> errors) {
            Timber.d("Sensors search devices found.");
            notifyDevicesFound(discoveredDevices, false);
        }

        @Override
        public void onSearchFinished(final Bridge bridge, List<Device> foundDevices, List<HueError> errors) {
            Timber.d("Sensors search finished.");
            notifyDevicesFound(foundDevices, true);
        }
    };

    private SensorSearchManager getSensorSearchManager() {
        return getBridgeManager().getSensorSearchManager();
    }

    /**
     * In reconnect mode this does nothing, which also stops the restart in notifyDevicesFound and
     * the one in executePendingAction from searching.
     */
    private void startSensorSearch() {
        if (connectionType == 2) {
            return;
        }
        Timber.d("Start searching sensors.");
        final Bridge bridge = getBridge();
        // Passes an empty list of serial numbers and records the search as automatic in analytics.
        getSensorSearchManager().startSearch(bridge, Collections.<String> emptyList());
        Analytics.track(new SensorSearchEvent("Automatic", null, null, null));
    }

    /**
     * Formats the reconnect string with the reconnected count and the total number of taps, for
     * example 2 and 5 after two of five taps have reported.
     */
    private void updateReconnectedCount() {
        ButtonStyler.setText(reconnectedCountTx, R.string.ZigbeeChannel_Reconnected, reconnectedIdentifiers.size(), tapSwitches.size());
    }

    /**
     * Keeps only switches whose accessory type is Tap; with no bridge the list becomes an empty
     * immutable list, so the count shows zero of zero.
     */
    private void loadTapSwitches() {
        Bridge bridge = getBridge();
        if (bridge != null) {
            Iterable<Switch> switches =
                    new BridgeCacheHelper().getSwitches(bridge, bridge.getBridgeState());
            tapSwitches = Lists.newArrayList(Iterables.filter(switches, new Predicate<Switch>() {
                @Override
                public boolean apply(Switch sw) {
                    return SensorKt.getAccessoryType(sw) == AccessoryType.Tap;
                }
            }));
        } else {
            tapSwitches = Collections.emptyList();
        }
    }

    /**
     * Picks the channel-specific button image and instruction text from the bridge's Zigbee
     * channel; a null channel is passed to the mapping as -1.
     */
    private void updateInstructions() {

        Integer channel = getBridge().getBridgeConfiguration().getNetworkConfiguration().getZigbeeChannel();
        final ZigbeeChannelInfo channelInfo = ZigbeeChannelMapping.forChannel(channel == null ? -1 : channel);

        Drawable img = ContextCompat.getDrawable(getHostActivity().getContext(), channelInfo.getImageResource());
        hueTapImage.setImageDrawable(img);
        // The tag joins a fixed prefix with the mapped channel number, for example channel 15
        // gives "HueTap_Button15".
        hueTapImage.setTag("HueTap_Button" + channelInfo.getChannel());

        int instructionId = connectionType == 2 ?
                R.string.ReconnectTap_Instruction : R.string.AddTap_Instruction;

        ButtonStyler.setText(explanationText, instructionId, channelInfo.getChannel());

        // The reconnect counter is shown only in reconnect mode and removed from the layout in add
        // mode.
        reconnectedCountTx.setVisibility(connectionType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getTitleResId() {
        // Falls back to the add-tap title when the argument is absent.
        return getArguments().getInt(EXTRA_ACTIONBAR_TITLE, R.string.Header_AddTap);
    }

    @Override
    protected boolean hasNavigation() {
        return backNavigationEnabled;
    }

    /**
     * Margins are reapplied from dimension resources so the image and text use the values for the
     * new configuration, such as after a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayUtils.setMarginFromDimen(getResources(), hueTapImage, R.dimen.add_switch_image_margin);
        DisplayUtils.setMarginFromDimen(getResources(), explanationText, R.dimen.add_switch_text_margin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            connectionType = args.getInt(EXTRA_CONNECTION_TYPE, 1);
            showDone = args.getBoolean(EXTRA_SHOW_DONE);
            backNavigationEnabled = args.getBoolean(EXTRA_BACK_NAVIGATION_ENABLED);
        }

        Bridge bridge = getBridge();
        if (bridge != null) {
            // This snapshot is what separates switches already on the bridge from ones found by
            // the search.
            knownSwitches = new BridgeCacheHelper().getSwitches(bridge, bridge.getBridgeState());
        } else {
            knownSwitches = Collections.emptyList();
        }

        if (connectionType == 2) {
            loadTapSwitches();
            for (Switch switchToReconnect : tapSwitches) {
                if (switchToReconnect.getIdentifier() != null
                        && switchToReconnect.getIdentifier() != null
                        && switchToReconnect.getState() != null
                        && switchToReconnect.getLastUpdated() != null) {
                    // A tap with full state and a last-updated time uses that time as its
                    // baseline, so only a later report counts as a reconnect.
                    lastUpdatedTimes.put(switchToReconnect.getIdentifier(), switchToReconnect.getLastUpdated());
                } else if (switchToReconnect.getIdentifier() != null) {
                    // Without state or a last-updated time, the baseline is the current time, so
                    // the tap counts only after it reports later than the moment this screen was
                    // created.
                    lastUpdatedTimes.put(switchToReconnect.getIdentifier(), Calendar.getInstance().getTime());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_add_hue_tap, container, false);
        // Views must be bound before updateInstructions and updateReconnectedCount, since both
        // write to the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        ViewStyler styler = new ViewStyler();
        styler.style(explanationText);
        styler.style(reconnectedCountTx);

        updateInstructions();

        // Starting the search here means results can arrive before onResume adds the search
        // listener.
        startSensorSearch();

        updateReconnectedCount();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the search callback so results after destruction do not reach this fragment.
        getSensorSearchManager().removeListener(sensorSearchListener);

        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = super.onMenuItemClick(item);
        // Only the Done item removes the search listener and returns to the devices list; other
        // items get just the base handling.
        boolean isDone = item.getItemId() == R.id.done_action;

        if (isDone) {
            getSensorSearchManager().removeListener(sensorSearchListener);

            getNavigator().popBackStackTo(DevicesFragment.class.getSimpleName());
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the listener here matches the registration in onResume, so reconnect updates
        // are processed only while the screen is resumed.
        getBridgeManager().getBridgeStateListeners().remove(bridgeStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSensorSearchManager().addListener(sensorSearchListener);
        if (connectionType == 2) {
            getBridgeManager().getBridgeStateListeners().add(bridgeStateListener);
        }
    }

    @Override
    protected int getMenuResId() {
        // The Done menu appears only when the arguments enable it; otherwise an empty menu is
        // used.
        return showDone ? R.menu.done_menu : R.menu.empty_menu;
    }

    /**
     * Runs on a background thread because it may block for up to five seconds waiting on the latch
     * before navigating.
     */
    private void notifyDevicesFound(final List<Device> discoveredDevices, final boolean searchFinished) {
        new BackgroundRunner().runInBackground(() -> {
            final List<Device> foundDevices = discoveredDevices;

            Timber.d("Number of new devices: " + foundDevices.size());

            Sensor hueTap = null;

            // If several new taps are in one batch, the loop keeps the last one it sees.
            for (Device foundDevice : foundDevices) {
                if (foundDevice instanceof Switch
                        && SensorKt.getAccessoryType((Sensor) foundDevice) == AccessoryType.Tap
                        && isNewDevice(foundDevice)) {
                    hueTap = (Switch) foundDevice;
                }
            }

            // In reconnect mode a found tap is ignored, and since startSensorSearch does nothing
            // in that mode, no new search starts either.
            if (hueTap != null
                    && connectionType == 1) {

                // Stop listening to the search as we found the switch.
                getSensorSearchManager().removeListener(sensorSearchListener);

                // Wait for the lights & groups to update before we send the user to the configuration screens.
                CountDownLatch waitForUpdate = new CountDownLatch(1);
                // Registers a detection task for the lights-and-groups update, passing a 30000
                // parameter and the latch it is handed.
                getBridgeManager().getBridgeStateListeners().add(new SensorDetectionTask(AddHueTapFragment.this,
                        new Object[]{BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS, Integer.valueOf(30000)}, waitForUpdate));
                try {
                    // The result of the timed wait is ignored, so navigation goes ahead after at
                    // most five seconds even if the latch was never released.
                    waitForUpdate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the flow still goes on to navigation.
                    Timber.i(e.getMessage());
                }
                Timber.d("Hue tap has been detected. Opening room selection screen.");
                // Show room configurator
                if (getRoomRepository().hasRooms(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY)) {

                    // Go to the room selection screen
                    Bundle roomExtras = new Bundle();
                    // The tap's identifier travels to room selection in the extras so the next
                    // screen knows which switch to assign.
                    roomExtras.putString("TAP_IDENTIFIER", hueTap.getIdentifier());

                    Builder selectRoom = new Builder(SelectionType.SINGLE);
                    selectRoom.setActionBarTitle(R.string.Header_AddTap);
                    selectRoom.setSubHeaderText(R.string.AddTap_ChooseRoom);
                    // Room selection allows configuring later and permits choosing only a single
                    // room.
                    selectRoom.setAllowConfigureLater(Boolean.valueOf(true));
                    selectRoom.setExtras(roomExtras);
                    getNavigator().showSelectRoom(selectRoom);

                } else {
                    Timber.d("Current bridgeWrapper doesn't have rooms");
                    // Show default settings
                    getNavigator().navigateToSetupDefaults(SetupDeviceDefaultsFragment.DefaultsType.TAP, 0, hueTap.getIdentifier(), Collections.<String>emptyList(), false);
                }
            } else {
                // Intermediate batches without a tap just wait for more results; only the end of a
                // search starts a new one, so searching goes on until a tap is found.
                if (searchFinished) {
                    Timber.d("No Hue tap has been detected. Starting new sensors search.");
                    startSensorSearch();
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Copies every Arguments field into the fragment's argument bundle, where onCreate and
     * getTitleResId read them back.
     */
    public static AddHueTapFragment newInstance(Arguments arguments) {
        AddHueTapFragment fragment = new AddHueTapFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_CONNECTION_TYPE, arguments.connectionType);
        args.putInt(EXTRA_ACTIONBAR_TITLE, arguments.actionBarTitle);
        args.putBoolean(EXTRA_BACK_NAVIGATION_ENABLED, arguments.backNavigationEnabled);
        args.putBoolean(EXTRA_SHOW_DONE, arguments.showDone);
        args.putBundle(EXTRA_BUNDLE_KEY, arguments.extras);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when dateB is strictly later than dateA, for example A at 1000 ms and B at
     * 1500 ms gives a difference of 500 and true, while equal times or a null date give false.
     */
    public boolean isUpdatedAfter(Date dateA, Date dateB) {
        if (dateA == null || dateB == null) {
            return false;
        }
        long timeA = dateA.getTime();
        long timeB = dateB.getTime();
        long deltaT=(timeB - timeA);
        if (deltaT > (long)0) {
            return true;
        }
        return false;
    }

    /**
     * Compares by identifier against the onCreate snapshot; a linear scan with an early false on
     * the first match.
     */
    private boolean isNewDevice(Device device) {
        for (Switch existingSwitch : knownSwitches) {
            if(existingSwitch.getIdentifier().equals(device.getIdentifier())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        if (state.isConnected()) {
            startSensorSearch();
        }
    }
}
