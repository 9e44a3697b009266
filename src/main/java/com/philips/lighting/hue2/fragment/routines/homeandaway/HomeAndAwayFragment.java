/*
 * Holds a working HomeAndAwayBehavior for the coming home, leaving home and geofence settings of
 * the current bridge, and shows them as three list items. Each edit replaces the behavior with a
 * new copy from its with... methods. syncBehavior compares that copy with one rebuilt from the
 * bridge and stored geofence data, and marks changes as made or reverted. Saving programs the
 * behavior on the bridge, then the geofence behavior, then registers or unregisters the device
 * geofence. Permission, location-settings and location results come back through request codes
 * 201, 204, 1003 and 1005.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.common.GoogleApiAvailability;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BatteryWarningEvent;
import com.philips.lighting.hue2.analytics.GeofenceStateEvent;
import com.philips.lighting.hue2.analytics.GeofenceToggleEvent;
import com.philips.lighting.hue2.analytics.HomeAwayEditEvent;
import com.philips.lighting.hue2.analytics.HomeAwayRoomsEditEvent;
import com.philips.lighting.hue2.analytics.HomeAwayRoomsSetupEvent;
import com.philips.lighting.hue2.analytics.HomeAwaySetupEvent;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.business.behavior.homeandaway.GeofenceBehaviorProgram;
import com.philips.lighting.hue2.business.behavior.homeandaway.GeofenceChecker;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehavior;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayBehaviorProgram;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.connection.bridge.listeners.BridgeStateListener;
import com.philips.lighting.hue2.data.geofence.GeofenceStore;
import com.philips.lighting.hue2.database.GeofenceData;
import com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome.ComingHomeBehaviorFactory;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceClientInfo;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceListItem;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceRegistrar;
import com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome.LeavingHomeBehaviorFactory;
import com.philips.lighting.hue2.fragment.settings.SettingsHelper;
import com.philips.lighting.hue2.fragment.settings.SettingsIssue;
import com.philips.lighting.hue2.fragment.settings.SettingsListener;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.model.BehaviorProgrammer;
import com.philips.lighting.hue2.model.GeoLocation;
import com.philips.lighting.hue2.operations.BridgeResourceCallback;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.util.BatteryOptimization;
import com.philips.lighting.hue2.util.LocationPermissions;
import com.philips.lighting.hue2.view.SwitchChangeListener;
import com.philips.lighting.hue2.view.banners.LocationPermissionBanner;
import com.philips.lighting.hue2.view.banners.WarningBanner;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.List;

public class HomeAndAwayFragment extends BaseRoutineFragment implements HomeAndAwayListener,
                                                                        GeofenceListItem.Listener,
                                                                        SettingsListener,
                                                                        GeofenceRegistrar.Listener {

    /**
     * Added to the bridge state listeners in onStart and removed in onStop, so it is attached only
     * while the fragment is started.
     */
    private final BridgeEventListener bridgeStateFilter = new BridgeStateListener(BridgeStateUpdatedEvent.SCENES, 10000, BridgeStateUpdatedEvent.RULES, 10000, BridgeStateUpdatedEvent.SENSORS_AND_SWITCHES, 10000);
    /**
     * Handed to the geofence list item through the item factory; only the new checked state is
     * forwarded, and currentState is ignored.
     */
    private final SwitchChangeListener switchListener = new SwitchChangeListener() {
        @Override
        public void onCheckedChanged(SwitchCompat switchCompat, boolean enabled, boolean currentState) {
            onEnabledChanged(enabled);
        }
    };
    protected RecyclerView mList;
    protected View overlay;
    private SettingsHelper settingsHelper;
    private ItemListAdapter adapter;
    /**
     * Working copy of the settings. It is created in onCreate and replaced, never mutated, on
     * every edit; syncBehavior measures it against a freshly built initial behavior.
     */
    private HomeAndAwayBehavior behavior;

    public HomeAndAwayFragment() {
    }

    public static HomeAndAwayFragment newInstance() {
        return new HomeAndAwayFragment();
    }

    /**
     * Reads isActive rather than isGeofenceEnabled and turns it into the string used by the
     * analytics events.
     */
    private static String describeEnabled(HomeAndAwayBehavior behavior) {
        return behavior.isActive() ? "true" : "false";

    }

    /**
     * wasEmpty is true when the bridge had no resources for this behavior before saving, so a
     * first save is tracked as setup and later saves as edits, each with the current room count.
     */
    private void trackHomeAwayToggle(boolean wasEmpty) {
        if (wasEmpty) {
            Analytics.track(new HomeAwaySetupEvent(behavior.getRooms().size(), describeEnabled(behavior)));
        } else {
            Analytics.track(new HomeAwayEditEvent(behavior.getRooms().size(), describeEnabled(behavior)));
        }
    }

    private void trackHomeAwayDevices(boolean wasEmpty) {
        if (wasEmpty) {
            Analytics.track(new HomeAwayRoomsSetupEvent(behavior.getRooms().size()));
        } else {
            Analytics.track(new HomeAwayRoomsEditEvent(behavior.getRooms().size()));
        }
    }

    /**
     * syncBehavior runs against the behavior as it was before this toggle is applied. Turning off
     * applies at once. Turning on with no stored home location asks for a location with reason
     * 1005, which comes back through onGeofenceLocation and enables the geofence. Otherwise the
     * location settings check decides.
     */
    private void onEnabledChanged(boolean enabled) {
        syncBehavior();
        behavior = behavior.withGeofenceEnabled(enabled);
        Analytics.track(new GeofenceToggleEvent(enabled ? "enabled" : "disabled"));
        if (!enabled) {
            setBehaviorEnabled(false);
        } else if (behavior.getHomeLocation().isUnset()) {
            settingsHelper.requestLocation(1005);
        } else {
            requestLocationActivation();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_HomeAway;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created here rather than in onCreate because onCreate already calls
        // settingsHelper.onCreate, and the later lifecycle methods all use it.
        settingsHelper = new SettingsHelper(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsHelper.onCreate();

        // Needs the bridge, resources and context, so it runs here; onCreateView builds the list
        // from this behavior and depends on it existing.
        behavior = createInitialBehavior();

        setAvailabilityCheck(this::isRemoteConnectionAvailable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind fills mList and overlay through the matching view binding; the returned
        // unbinder is kept for later release.
        View view = inflater.inflate(R.layout.fragment_general_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        mList.addItemDecoration(new SpacingItemDecoration(getContext()));
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before findGeofenceItem is called, because that method walks the
        // adapter's items.
        adapter = new ItemListAdapter(buildListItems());
        mList.setAdapter(adapter);

        // The battery warning appears only when a remote connection is available and battery
        // optimization is on.
        if (isRemoteConnectionAvailable() && new BatteryOptimization(getContext()).isEnabled()) {
            showBatteryWarning();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The geofence item receives the same destroy, pause and resume calls as the fragment,
        // when one is present in the list.
        GeofenceListItem geofenceItem = findGeofenceItem();
        if (geofenceItem != null) {
            geofenceItem.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        GeofenceListItem geofenceItem = findGeofenceItem();
        if (geofenceItem != null) {
            geofenceItem.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {

        // Code 201 is the one used in onRequestLocationPermission. When granted, the current
        // behavior goes straight to geofence registration. When denied, the switch is turned off
        // and the permission banner is shown. Every other code goes to settingsHelper.
        if (requestCode == 201) {
            if (new LocationPermissions().isGranted(grantResults)) {
                onBehaviorUpdated(buildCurrentBehavior());
            } else {
                disableGeofence();
                showPermissionDialog();
            }
        } else {
            settingsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the login notice and the dimmed list follow the remote
        // connection state each time the screen returns.
        updateRemoteOverlay();

        GeofenceListItem geofenceItem = findGeofenceItem();
        if (geofenceItem != null) {
            geofenceItem.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        settingsHelper.start(this);

        refreshSaveState();

        // Pairs with the removal in onStop.
        getBridgeEvents().getStateListeners().add(bridgeStateFilter);

        trackLocationAccess();
    }

    @Override
    public void onStop() {
        super.onStop();
        settingsHelper.stop();

        getBridgeEvents().getStateListeners().remove(bridgeStateFilter);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the location settings request
        if (requestCode == 204) {
            // Code 204 matches requestLocationActivation. RESULT_OK turns the geofence on; any
            // other result turns it off.
            setBehaviorEnabled(resultCode == Activity.RESULT_OK);
        } else {
            settingsHelper.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onBehaviorChanged(HomeAndAwayBehavior behavior) {
        this.behavior = behavior;
        syncBehavior();
    }

    @Override
    public void onRequestLocationPermission() {
        // Save is enabled before the permission prompt with code 201; the answer arrives in
        // onRequestPermissionsResult.
        setSaveEnabled(true);
        new LocationPermissions().request(this, 201);
    }

    @Override
    public void onLocationServiceUnavailable() {
        // Reason 1003 brings the result back to onGeofenceLocation, which then only moves the
        // geofence item's location.
        settingsHelper.requestLocation(1003);
    }

    /**
     * The home location is stored for every reason. 1003 also moves the list item's location, 1005
     * turns the geofence on, and any other reason stops after storing it.
     */
    @Override
    public void onGeofenceLocation(Location location, int reason) {
        syncBehavior();

        behavior = behavior.withHomeLocation(new GeoLocation(location.getLatitude(), location.getLongitude()));

        switch (reason) {
            case 1003:
                updateGeofenceLocation(location);
                break;

            case 1005:
                setBehaviorEnabled(true);
                break;
        }
    }

    @Override
    public void onConnectivityChanged(SettingsIssue permission) {
        disableGeofence();
        showPermissionDialog();
    }

    @Override
    protected void onSave() {
        programHomeAndAway();
    }

    @Override
    public void showNotAtHomeNotice() {
        // The message is tagged with the issue's enum name.
        MessageData message = new MessageData.NotifBarMessageBuilder().build(ErrorMessage.NOT_AT_HOME, getResources());
        message.setTag(SettingsIssue.CONNECTIVITY_NOT_AT_HOME.name());
        showNotification(message);
    }

    /**
     * The item's switch is set directly because onEnabledChanged only updates the behavior; the
     * visible refresh from setBehaviorEnabled comes after a delay.
     */
    private void disableGeofence() {
        // disable geofence item and update behavior
        GeofenceListItem geofenceItem = findGeofenceItem();
        if (geofenceItem != null) {
            geofenceItem.setGeofenceEnabled(false);
        }

        onEnabledChanged(false);
    }

    /**
     * Three items in a fixed order: coming home, leaving home, geofence. The bridge support flag
     * is passed to all three. findGeofenceItem depends on the geofence item being a
     * GeofenceListItem.
     */
    private List<ListItem> buildListItems() {
        boolean enabled = behavior.isGeofenceEnabled();
        Location location = toLocation(behavior.getHomeLocation());

        if (enabled) {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        }

        HomeAndAwayItemFactory factory = new HomeAndAwayItemFactory();
        boolean isSupported = HomeAndAwaySupport.isSupported(getBridge());

        ArrayList<ListItem> items = new ArrayList<>();
        items.add(factory.createComingHomeItem(isSupported, new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem listItem) {
                navigateComingHome();
            }
        }));
        items.add(factory.createLeavingHomeItem(isSupported, new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem listItem) {
                navigateLeavingHome();
            }
        }));
        items.add(factory.createGeofenceItem(this, enabled, location, isSupported, switchListener));
        return items;
    }

    private void showBatteryWarning() {
        Analytics.track(new BatteryWarningEvent("home_away"));
        showNotification(WarningBanner.Companion.create(getContext(), R.string.WarningBanner_BatteryOptimisationGeofencing));
    }

    /**
     * The behavior is always updated; the list refresh is scheduled only while the fragment is
     * added.
     */
    protected void setBehaviorEnabled(boolean enabled) {
        behavior = behavior.withGeofenceEnabled(enabled);
        if (isAdded()) {
            updateGeofenceDisplay(behavior.isGeofenceEnabled(), behavior.getHomeLocation());
        }
    }

    /**
     * Linear scan returning the first GeofenceListItem, or null when none is in the list.
     */
    private GeofenceListItem findGeofenceItem() {
        for (ListItem item : adapter.getItems()) {
            if (item instanceof GeofenceListItem) {
                return (GeofenceListItem) item;
            }
        }

        return null;
    }

    /**
     * The update runs 200 ms later through BackgroundRunner, with this fragment as an argument.
     * The item is looked up when the action runs, not when it is posted. notifyDataSetChanged then
     * redraws all rows.
     */
    private void updateGeofenceDisplay(boolean enabled, GeoLocation location) {
        Function0<Unit> action = () -> {
            GeofenceListItem geofenceItem = findGeofenceItem();
            if (geofenceItem != null) {
                geofenceItem.update(toLocation(location), getActivity(), enabled);
                geofenceItem.setGeofenceEnabled(enabled);
            }
            adapter.notifyDataSetChanged();

            return Unit.INSTANCE;
        };

        new BackgroundRunner().postDelayed(action, this, 200L);
    }

    /**
     * Copies only latitude and longitude. An unset GeoLocation converts to whatever coordinates it
     * holds.
     */
    private Location toLocation(GeoLocation location1) {
        Location location = new Location("");
        location.setLatitude(location1.getLatitude());
        location.setLongitude(location1.getLongitude());
        return location;
    }

    private void updateGeofenceLocation(Location location) {
        if (isAdded()) {
            GeofenceListItem geofenceItem = findGeofenceItem();
            if (geofenceItem != null) {
                geofenceItem.setLocation(location);
            }
        }
    }

    /**
     * The cause is passed as the message tag, so updateRemoteOverlay can dismiss it with the same
     * string once a remote connection is back.
     */
    private MessageData buildLoginNotice(String cause) {
        return new NotifBarMessageBuilder().build(getString(ErrorMessage.LOGIN_REQUIRED.getMessageRes()), getString(R.string.Button_LogIn), new OpenAppListener(getActivity()), cause);
    }

    /**
     * Returns a new copy carrying the same coming home settings; the saved and registered behavior
     * comes from here.
     */
    private HomeAndAwayBehavior buildCurrentBehavior() {
        return behavior.withComingHomeSettings(behavior.getComingHomeSettings());
    }

    /**
     * Coming home settings come from ComingHomeBehaviorFactory, with leaving home settings merged
     * in from LeavingHomeBehaviorFactory. The geofence starts enabled only when it is both
     * registered and location permission is held. For example, a registered geofence whose
     * permission was revoked starts disabled.
     */
    private HomeAndAwayBehavior createInitialBehavior() {
        HomeAndAwayBehavior behavior = new ComingHomeBehaviorFactory().create(getBridge(), getResources())
                                     .withLeavingHomeSettings(new LeavingHomeBehaviorFactory().create(getBridge(), getResources()).getLeavingHomeSettings());

        boolean enabled = GeofenceChecker.isRegistered(getBridge(), getContext(), getHueApplication().getPreferences().getGeofenceStore());
        boolean permissionGranted = new LocationPermissions().hasPermission(getContext());

        return behavior.withHomeLocation(getHomeLocation()).withGeofenceEnabled(enabled && permissionGranted);
    }

    /**
     * The bridge state is rebuilt on every call. Configurations that are equal report the changes
     * as reverted; any difference reports them as made.
     */
    private void syncBehavior() {
        HomeAndAwayBehavior source = createInitialBehavior();
        boolean initialStateUnchanged = source.getConfiguration().equals(behavior.getConfiguration());

        if (initialStateUnchanged) {
            onChangesReverted();
        } else {
            onChangesMade();
        }
    }

    /**
     * Syncs first so the save state is current, then passes the working behavior to the next
     * screen; edits return through onBehaviorChanged.
     */
    private void navigateComingHome() {
        syncBehavior();
        getNavigator().showComingHome(behavior);
    }

    private void navigateLeavingHome() {
        syncBehavior();
        getNavigator().showLeavingHome(behavior);
    }

    /**
     * Existing resources are read before programming so the analytics can tell setup from edit. If
     * this first step fails, save is enabled again and the error is shown.
     */
    private void programHomeAndAway() {
        HomeAndAwayBehavior updatedBehavior = buildCurrentBehavior();

        final HomeAndAwayBehaviorProgram programmer = new HomeAndAwayBehaviorProgram(getBridge(), updatedBehavior);

        trackHomeAwayToggle(programmer.getExistingResources().isEmpty());
        trackHomeAwayDevices(programmer.getExistingResources().isEmpty());

        onSaveStarted();
        
        new BehaviorProgrammer(programmer).program(new BridgeResourceCallback() {
            @Override
            public void onSuccess(ResourceLink resourceLink) {
                timber.log.Timber.d("Programming HomeAndAwayBehavior success");
                startGeofenceSetup(updatedBehavior);
            }

            @Override
            public void onError(ErrorType errorType) {
                timber.log.Timber.d("Programming HomeAndAwayBehavior failed");
                setSaveEnabled(true);
                showError(errorType);
            }
        });
    }

    /**
     * Second step, run only after the home and away behavior programmed successfully. Success
     * continues to device geofence registration; failure enables save again and shows the error.
     */
    private void startGeofenceSetup(HomeAndAwayBehavior updatedBehavior) {
        GeofenceBehaviorProgram behavior = new GeofenceBehaviorProgram(getBridge(), updatedBehavior, new GeofenceClientInfo(getBridge(), new AppPreferences(getContext())));
        new BehaviorProgrammer(behavior).program(new BridgeResourceCallback() {
            @Override
            public void onSuccess(ResourceLink resourceLink) {
                timber.log.Timber.d("Programming GeofenceBehavior success");
                onBehaviorUpdated(updatedBehavior);
            }

            @Override
            public void onError(ErrorType errorType) {
                timber.log.Timber.d("Programming GeofenceBehavior failed");
                setSaveEnabled(true);
                showError(errorType);
            }
        });
    }

    /**
     * On success save is disabled and the screen closes with a back press. On failure save stays
     * enabled and a geofence error is shown. With no bridge, neither call runs and the completion
     * is never invoked.
     */
    private void onBehaviorUpdated(HomeAndAwayBehavior updatedBehavior) {
        Function1<Boolean, Unit> completion = (Boolean isSuccess) -> {
            setSaveEnabled(!isSuccess);
            if (isSuccess) {
                getMainActivity().onBackPressed();
            } else {
                showNotification(ErrorMessage.GEOFENCE_FAILED);
            }
            return Unit.INSTANCE;
        };

        GeofenceStore bridge = getHueApplication().getPreferences().getGeofenceStore();
        final GeofenceRegistrar geofenceSetup = new GeofenceRegistrar(bridge, this);

        Bridge domainObject = getBridge();
        if (domainObject != null) {
            if (updatedBehavior.isGeofenceEnabled()) {
                geofenceSetup.register(getActivity(), domainObject.getIdentifier(), toLocation(updatedBehavior.getHomeLocation()), completion);
            } else {
                geofenceSetup.unregister(getContext(), domainObject.getIdentifier(), completion);
            }
        }
    }

    /**
     * The location is read from the geofence store, keyed by the bridge identifier. It is UNSET
     * when there is no bridge or no stored record.
     */
    private GeoLocation getHomeLocation() {
        Bridge domainObject = getBridge();
        if (domainObject != null) {
            GeofenceData bridge = getHueApplication().getPreferences().getGeofenceStore().find(domainObject.getIdentifier());

            if (bridge != null) {
                return new GeoLocation(bridge.getLatitude(), bridge.getLongitude());
            }
        }

        return GeoLocation.UNSET;
    }

    private void trackLocationAccess() {
        Analytics.track(new GeofenceStateEvent(behavior.isGeofenceEnabled() ? "true" : "false"));
    }

    private void showNotification(ErrorMessage errorMessage) {
        showNotification(new MessageData.NotifBarMessageBuilder().build(errorMessage, getResources()));
    }

    private void showError(ErrorType errorType) {
        showNotification(ErrorMessage.fromErrorType(errorType));
    }

    /**
     * A passed check enables the geofence; a failed check does nothing. If the user is asked to
     * change settings, the result comes back on code 204 in handleActivityResult.
     */
    private void requestLocationActivation() {
        settingsHelper.checkLocationSettings(() -> {
            setBehaviorEnabled(true);
            return null;
        }, () -> null, 204);
    }

    private void showPermissionDialog() {
        showNotification(new LocationPermissionBanner().create(this));
    }

    /**
     * The notification is shown or dismissed even when the fragment is not added, but the views
     * are touched only while it is. Without a remote connection the overlay shows and the list
     * drops to half opacity.
     */
    protected void updateRemoteOverlay() {
        boolean remote = isRemoteConnectionAvailable();

        if (remote) {
            dismissNotification("remoteConnectionRequired");
        } else {
            MessageData message = buildLoginNotice("remoteConnectionRequired");
            showNotification(message);
        }

        if (isAdded()) {
            overlay.setVisibility(remote ? View.GONE : View.VISIBLE);
            mList.setAlpha(remote ? 1.f : 0.5f);
        }
    }

    /**
     * Opens login from the notice button; it casts the stored activity to MainActivity.
     */
    private static class OpenAppListener implements View.OnClickListener {
        private final Activity activity;

        @Override
        public void onClick(View v) {
            ((MainActivity) activity).getNavigationHelper().openLogin();
        }

        private OpenAppListener(Activity activity) {
            this.activity = activity;
        }
    }
}
