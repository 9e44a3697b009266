/*
 * Shows the bridge's accessories in a list and keeps that list current while the screen is
 * visible. DeviceItemBuilder turns sensors into items for ItemListAdapter. SensorsListUpdater is
 * registered with the bridge manager from onCreate to onDestroy and calls onSensorsChanged to
 * rebuild the list. CommandQueue's defaults listener calls onSensorUpdated to replace one row.
 * onResume resumes the controller, adds the defaults listener and starts the SearchScheduler, and
 * onPause undoes each of these. Banners tagged "BridgeIsFull" and "SEARCHING_SWITCHES_BANNER"
 * report a full bridge and an active sensor search.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeKt;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SensorToggleEvent;
import com.philips.lighting.hue2.analytics.AddAccessoryEvent;
import com.philips.lighting.hue2.analytics.DevicesScreenEvent;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.settings.devices.SensorFilter;
import com.philips.lighting.hue2.fragment.settings.devices.DeviceItemBuilder;
import com.philips.lighting.hue2.fragment.settings.devices.DevicesController;
import com.philips.lighting.hue2.fragment.settings.devices.DeviceActionListener;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.settings.devicelist.DeviceItemCallbacks;
import com.philips.lighting.hue2.fragment.settings.list.SelectionCallbacks;
import com.philips.lighting.hue2.fragment.settings.devicelist.SensorsListUpdater;
import com.philips.lighting.hue2.fragment.settings.devicelist.SensorsListListener;
import com.philips.lighting.hue2.fragment.settings.messages.SensorMessageFactory;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.SearchScheduler;
import com.philips.lighting.hue2.repository.SensorToggler;
import com.philips.lighting.hue2.repository.SensorRepository;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.notifbar.MessageData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.List;

import timber.log.Timber;

public class DevicesFragment extends BaseFragment implements SensorsListListener, DeviceActionListener {

    // region views
    EmptyRecyclerView devicesView;
    EmptyScreenLayout emptyLayout;
    Button createNewButton;
    // endregion

    private DevicesController devicesController;

    private RecyclerSelectionHelper devicesListBinder;
    private SensorsListUpdater sensorsListUpdater;
    protected SearchScheduler searchScheduler;
    private SensorRepository sensorRepository;

    /**
     * Built on the first getDeviceItemBuilder call, so getMainActivity is not called while the
     * fragment is being constructed.
     */
    private final Lazy<DeviceItemBuilder> lazyDeviceItemBuilder = LazyKt.lazy(() -> new DeviceItemBuilder(getMainActivity()));
    final private ItemListAdapter deviceListAdapter = new ItemListAdapter();

    /**
     * Told when CommandQueue finishes the default setup for a sensor. The row update is posted to
     * the UI thread, since the adapter may only change there. Errors lead to no action.
     */
    private final CommandQueue.DefaultsSetupListener defaultsSetupListener = new CommandQueue.DefaultsSetupListener() {
        @Override
        public void onDefaultsSetupFinished(String sensorId) {
            Timber.d("Defaults setup finished. Updating device item.", new Object[0]);
            activity.runOnUiThread(() -> DevicesFragment.this.onSensorUpdated(sensorId));
        }

        @Override
        public void onError(ErrorMessage errorMessage) {
        }
    };

    public static DevicesFragment newInstance() {
        return new DevicesFragment();
    }

    @Override
    public void onSearchStateChanged() {
        updateSearchBanner();
    }

    /**
     * Detaches this fragment from the updater before leaving, so no further list callbacks reach
     * it.
     */
    @Override
    public boolean onBackPressed() {

        this.sensorsListUpdater.setListener(null);

        return super.onBackPressed();
    }

    public DeviceItemBuilder getDeviceItemBuilder() {
        return lazyDeviceItemBuilder.getValue();
    }

    public SensorSearchManager getSensorSearchManager() {
        return getBridgeManager().getSensorSearchManager();
    }

    /**
     * Skipped while rows are being selected, so a rebuild does not replace the items under the
     * selection.
     */
    @Override
    public void onSensorsChanged() {
        if (!this.devicesListBinder.isSelecting()) {
            refreshDevices();
            refreshDeviceList();
        }
    }
    /**
     * Created on first use with this fragment as its listener. onCreate and onDestroy both go
     * through here, so the same instance is added to and removed from the bridge state listeners.
     */
    public SensorsListUpdater getSensorsListUpdater() {
        if (this.sensorsListUpdater == null) {
            this.sensorsListUpdater = new SensorsListUpdater(SensorFilter.INSTANCE, getSensorRepository(), getSensorSearchManager(), this.getBridge());
            this.sensorsListUpdater.setListener(this);
        }

        return sensorsListUpdater;
    }

    /**
     * Created on first use and passed into the SensorsListUpdater.
     */
    public SensorRepository getSensorRepository() {

        if (this.sensorRepository == null) {
            this.sensorRepository = new SensorRepository();
        }

        return this.sensorRepository;
    }

    public void refreshDeviceList() {
        updateSearchBanner();
    }
    /**
     * Finds the row whose extras hold the given "sensorIdentifier", rebuilds only that item and
     * swaps it in place; an id found at position 2 gives replaceItem(item, 2). If the id is not
     * listed or the builder returns null, the list stays as it was and an error is logged.
     */
    @Override
    public void onSensorUpdated(String sensorIdentifier) {

        final List<ListItem> listItems = this.deviceListAdapter.getItems();
        int index = -1;

        for (int i = 0; i < listItems.size(); i++) {
            if (sensorIdentifier.equals(listItems.get(i).extras.getString("sensorIdentifier", ""))) {

                index = i;
                break;
            }
        }

        ListItem listItem = this.getDeviceItemBuilder().buildItem(sensorIdentifier, new DeviceItemCallbacks(getMainActivity(), getNavigator()), this);

        if (listItem != null && index != -1) {
            this.deviceListAdapter.replaceItem(listItem, index);
        } else {
            Timber.e("Couldn't update devices list item: " + sensorIdentifier + " " + index);
        }


    }
    /**
     * Starts the asynchronous capacity check, then rebuilds the whole list without waiting for
     * that check.
     */
    public void refreshDevices() {

        checkSensorsCapacity();
        List<ListItem> devices = buildDeviceItems();
        this.deviceListAdapter.setItems(devices);
    }

    @Override
    public void showSensorMessage(int state) {
        SensorMessageFactory sensorMessageFactory = new SensorMessageFactory(getResources());
        MessageData message = sensorMessageFactory.create(state);

        showNotification(message);
    }

    /**
     * The tag lets hideBridgeFullBanner dismiss this exact banner.
     */
    private void showBridgeFullBanner() {
        showNotification(new MessageData.NotifBarMessageBuilder()
                .build(getString(R.string.ErrorBanner_MaxNumberOfSensors_Switches), null, null, "BridgeIsFull"));
    }

    private void hideBridgeFullBanner() {
        dismissNotification("BridgeIsFull");
    }

    /**
     * The callback acts only on a successful read while the fragment is resumed, since it can
     * arrive after the screen has gone. The banner is hidden when at least one slot is free and
     * the bridge allows at least four sensors; maxSensors 50 with available 0 shows it.
     */
    private void checkSensorsCapacity() {
        BridgeKt.getSensorsCapacity(this.getBridge(), (success, maxSensors, available) -> {

            if (success && DevicesFragment.this.isResumed()) {

                if (available.intValue() >= 1 && maxSensors.intValue() >= 4) {
                    hideBridgeFullBanner();

                } else {
                    showBridgeFullBanner();
                }

            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Clicks on the extra item passed as the third argument go to the navigator's
     * openFriendsOfHue.
     */
    private List<ListItem> buildDeviceItems() {
        return getDeviceItemBuilder().buildItems(new DeviceItemCallbacks(getMainActivity(), getNavigator()), this,
                new ListItem.ItemClickListener() {
                    @Override
                    public void onItemClick(ListItem listItem) {
                        DevicesFragment.this.getNavigator().openFriendsOfHue();
                    }
                });
    }

    /**
     * The scheduler calls refreshDevices; it is created here but runs only between onResume and
     * onPause.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.searchScheduler = new SearchScheduler(getMainActivity(), this::refreshDevices);
    }

    /**
     * The updater registered here is removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.devicesController = new DevicesController(getBridgeManager(), getSensorSearchManager(), this,
                CommandQueue.INSTANCE, activity.getSettingsProvider(), new BackgroundRunner());
        getBridgeManager().getBridgeStateListeners().add(this.getSensorsListUpdater());
    }

    /**
     * Both the create button and the empty screen's action use createAddAccessoryListener. The
     * controller receives this view only after the views are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.any_recycler_view, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        this.setupCreateNewButton();

        devicesView.setEmptyView(this.emptyLayout);

        setupDevicesList();

        emptyLayout.bindViewModel(createAddAccessoryListener(),
            new EmptyScreenConfig(
                    R.id.empty_add_first_accessories,
                    getString(R.string.EmptyScreen_AccessoriesHeading),
                    getString(R.string.EmptyScreen_AccessoriesSubtext),
                    R.drawable.empty_accessory_setup,
                    getString(R.string.Button_AddFirstAccessories)
            )
        );

        this.devicesController.setView(this);
        return view;
    }

    private void setupCreateNewButton() {
        ButtonStyler.apply(this.createNewButton, R.string.Button_AddAccessories, new ButtonStyle());
        this.createNewButton.setOnClickListener(this.createAddAccessoryListener());
    }

    /**
     * A bottom padding of one explanation-item height, with clipToPadding off, lets rows scroll
     * through the padded area instead of being cut at its edge.
     */
    private void setupDevicesList() {

        devicesView.addItemDecoration(new SpacingItemDecoration(getContext()));
        devicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        devicesView.setAdapter(this.deviceListAdapter);
        devicesView.setClipToPadding(false);
        devicesView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.list_item_with_explanation_height));

        // isSelecting on this helper gates onSensorsChanged.
        this.devicesListBinder = new RecyclerSelectionHelper(this.devicesView, new SelectionCallbacks(activity, this.devicesView) {
        });
    }

    /**
     * Clears all banners, opens the add-accessory flow and records the analytics event.
     */
    private View.OnClickListener createAddAccessoryListener() {
        return view -> {

                dismissAllNotifications();
                DevicesFragment.this.getNavigator().showAddAccessory();
                Analytics.track(AddAccessoryEvent.INSTANCE);

        };
    }
    /**
     * While a search runs and the bridge is connected, shows a non-dismissible tagged banner and
     * rebuilds the list so found sensors appear; otherwise removes that banner by its tag.
     * refreshDeviceList and onSearchStateChanged both end up here.
     */
    private void updateSearchBanner() {

        if (this.getSensorSearchManager().isSearchActive() && DevicesFragment.this.isConnected()) {
            MessageData messageData = new MessageData.NotifBarMessageBuilder()
                    .build(getString(R.string.SearchControls_SearchingForControls), null, null, "SEARCHING_SWITCHES_BANNER");
            messageData.setDismissible(false);
            showNotification(messageData);

            refreshDevices();
        } else {

            dismissNotification("SEARCHING_SWITCHES_BANNER");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getBridgeManager().getBridgeStateListeners().remove(this.getSensorsListUpdater());
    }

    /**
     * Undoes what onResume set up, so neither the defaults listener nor scheduled searches
     * continue after the screen stops being visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.devicesController.pause();
        CommandQueue.INSTANCE.removeDefaultsSetupListener(this.defaultsSetupListener);
        this.searchScheduler.stop();
    }

    /**
     * Opens the add-accessory flow directly, without dismissing banners or tracking the event as
     * createAddAccessoryListener does.
     */
    @Override
    protected View.OnClickListener getMoreClickListener() {
            return view -> {

                DevicesFragment.this.getNavigator().showAddAccessory();

            };

    }

    /**
     * Refreshes the list and banners each time the screen becomes visible. While a search is
     * active, refreshDeviceList rebuilds the list a second time.
     */
    @Override
    public void onResume() {
        super.onResume();
        devicesController.resume();
        CommandQueue.INSTANCE.addDefaultsSetupListener(this.defaultsSetupListener);
        this.searchScheduler.start();
        this.refreshDevices();
        this.refreshDeviceList();
        Analytics.track(DevicesScreenEvent.INSTANCE);
    }

    /**
     * Only motion sensors are toggled and tracked; any other sensor type is ignored.
     */
    @Override
    public void disableSensor(Sensor sensor) {

        if (sensor instanceof MotionSensor) {
            Analytics.track(new SensorToggleEvent("disabled")) ;
            SensorToggler sensorToggler = new SensorToggler();

            sensorToggler.disable((MotionSensor)sensor);
        }

    }

    /**
     * Mirrors disableSensor: only motion sensors are enabled and tracked.
     */
    @Override
    public void enableSensor(Sensor sensor) {

        if (sensor instanceof MotionSensor) {
            Analytics.track(new SensorToggleEvent("enabled"));

            SensorToggler sensorToggler = new SensorToggler();
            sensorToggler.enable((MotionSensor) sensor);
        }
    }

    @Override
    protected int getTitleResId() {

        return R.string.Header_DevicesTitle;
    }

    /**
     * A connection change rebuilds the list and checks the search banner again, which depends on
     * isConnected.
     */
    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {

        refreshDevices();
        refreshDeviceList();
    }
}
