/*
 * Shows the bridge's lights grouped by room in a RecyclerView, with an empty screen and an
 * add-light button when there are none, and keeps the list, a searching banner and an onboarding
 * next menu item in step with bridge state and the sensor search. Listener registration follows
 * the lifecycle: the room tracker lives from onCreate to onDestroy, bridgeCallback and
 * lightsListener from onStart to onStop, and stateListener from onResume to onPause or to the end
 * of a search. Bridge updates, connection changes and pending actions all lead into updateLights
 * and refreshLights, which rebuild the rows, set view visibility and update lightsPresent. The
 * Source argument picks the menu, the navigation icon and the back behaviour for onboarding versus
 * the other entry points.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AddLightEvent;
import com.philips.lighting.hue2.analytics.LightsCountEvent;
import com.philips.lighting.hue2.analytics.LightsViewEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.ConnectionWatcher;
import com.philips.lighting.hue2.base.search.SearchController;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.devices.DeviceFinder;
import com.philips.lighting.hue2.dialog.BridgeNotFoundDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.settings.banner.LightBannerBuilder;
import com.philips.lighting.hue2.fragment.settings.list.LightClickListener;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.settings.list.RoomClickListener;
import com.philips.lighting.hue2.fragment.settings.list.RoomTracker;
import com.philips.lighting.hue2.fragment.settings.list.SelectionCallbacks;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.data.bridge.LightPointResolver;
import com.philips.lighting.hue2.common.listeners.ClickListeners;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.search.LightsStore;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.overlay.OverlayAlignment;
import com.philips.lighting.hue2.view.overlay.OverlayEdge;
import com.philips.lighting.hue2.view.overlay.OverlayItem;
import com.philips.lighting.hue2.OverlayManager;

import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;

import core.lib.android.display.DisplayUtils;
import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LightsFragment extends BaseFragment {
    RecyclerView lightsListView;
    EmptyScreenLayout emptyLayout;
    Button createNewButton;
    /**
     * Last known answer to whether the bridge has lights; a change made through setLightsPresent
     * turns the onboarding next item on or off.
     */
    boolean lightsPresent;
    private ItemListAdapter adapter;
    private RecyclerSelectionHelper listController;
    private BridgeEventListener stateListener;
    private ConnectionWatcher connectionWatcher;
    private ListItem.ItemClickListener roomSource;
    private ListItem.ItemClickListener lightSource;
    private RoomTracker roomListener;
    /**
     * Keeps the lights-not-found bar from being shown more than once; also set after a finished
     * search shows its own banner.
     */
    private boolean bannerShown = false;
    /**
     * Read from the arguments in setupListView; when ARG_ROOM_ID was not supplied, Bundle.getInt
     * gives 0.
     */
    private int roomId;
    private LightTracker lightTracker = new LightTracker();
    /**
     * Created lazily by getDeviceFinder, which onCreate calls through the RoomTracker constructor,
     * so updateLightSelection can use the field directly.
     */
    private DeviceFinder deviceFinder;

    public BridgeEventListener lightsListener;

    /**
     * Shared by the empty-screen button and the create button, so both record the same analytics
     * event before opening the add-lights screen.
     */
    private View.OnClickListener createAddLightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(AddLightEvent.ADD_LIGHT);
                getNavigator().showAddLights();
            }
        };
    }

    public enum Source {
        ONBOARDING,
        SETTINGS,
        HOME_ROOMS,
        ROOM
    }

    /**
     * No room ID is stored, so setupListView reads 0 and scrollToRoomHeader only moves if a header
     * carries room ID 0.
     */
    public static LightsFragment newInstance(Source source) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_SOURCE", source);
        LightsFragment fragment = new LightsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LightsFragment newInstance(Source source, int roomId) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_SOURCE", source);
        args.putInt("ARG_ROOM_ID", roomId);
        LightsFragment fragment = new LightsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds the list only when no selection is in progress and the event type is not
        // filtered, so a user's selection is not wiped by a refresh; the selection tracker is
        // updated for every event. listController must already exist when this runs, which holds
        // because the listener is only registered in onStart.
        lightsListener = new BridgeStateListener("Room_Lights") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent eventType) {
                if (!listController.isSelecting() && !
                        BridgeStateFilter.getInstance().isFiltered(eventType)) {
                    refreshLights();
                }
                updateLightSelection();
            }
        };
        roomSource = new RoomClickListener(getNavigator());
        lightSource = new LightClickListener(getNavigator());
        // Registered here and removed in onDestroy, so unlike the other listeners it spans the
        // whole fragment lifetime rather than start to stop.
        roomListener = new RoomTracker(
                new DomainType[] { DomainType.LIGHT_POINT }, getDeviceFinder(), getSensorSearchManager(), getBridge());

        getBridgeManager().getBridgeStateListeners().add(roomListener);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each time the watcher runs its callback the list is rebuilt; the watcher is started in
        // onStart and stopped in onStop.
        connectionWatcher = new ConnectionWatcher(context.getApplicationContext(), new Runnable() {
            @Override
            public void run() {
                updateLights();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.any_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        lightsListView.addItemDecoration(new SpacingItemDecoration(getContext()));
        // Created before anything can reach lightsListener, whose selection check dereferences
        // listController.
        listController = new RecyclerSelectionHelper(lightsListView, new SelectionCallbacks
                (activity, lightsListView));

        setupListView();
        setupCreateButton();

        // Assigned directly instead of through setLightsPresent, so the onboarding button is not
        // touched here; onResume and onStart update it.
        lightsPresent = hasLights(getBridge());

        // Refresh the searching banner whenever the search state changes
        stateListener = getSensorSearchManager().addListener(new SensorSearchManager.ConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(boolean active) {
                // The search manager may call back off the main thread, and refreshLightsState
                // changes view visibility, so the work is posted to the main thread.
                new BackgroundRunner().runOnMain(() -> {
                    refreshLightsState();
                    return Unit.INSTANCE;
                });
            }
        });

        emptyLayout.bindViewModel(createAddLightClickListener(),
                new EmptyScreenConfig(
                        R.id.empty_add_first_light,
                        getString(R.string.EmptyScreen_LightHeading),
                        getString(R.string.EmptyScreen_LightSubtext),
                        R.drawable.empty_lights_on,
                        getString(R.string.Button_AddFirstLight)
                )
        );

        updateVisibility();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the add in onCreate; any overlays still shown are hidden after the base
        // teardown.
        getBridgeManager().getBridgeStateListeners().remove(roomListener);
        super.onDestroy();
        OverlayManager overlayManager = activity.getOverlayController();
        if (overlayManager != null) {
            overlayManager.hide();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the onboarding next button is handled here; every other item goes to the base
        // class.
        if (item.getItemId() != R.id.nextButton) {
            return super.onMenuItemClick(item);
        }

        // The search is stopped only once lights exist; the click is consumed either way.
        if (lightsPresent) {
            stopSearch();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume; onSearchFinished also removes it early.
        getBridgeManager().getBridgeStateListeners().remove(stateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets the search banner and visibility are refreshed on every resume as well as in
        // onStart.
        if (DisplayUtils.isTablet(getResources())) {
            refreshSearchIfNeeded();
        }
        getBridgeManager().getBridgeStateListeners().add(stateListener);
        updateOnboardingButton();
        updateLightSelection();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports how many lights the cached bridge state holds each time the screen becomes
        // visible.
        Analytics.track(new LightsViewEvent(new BridgeCacheHelper().getLights(getBridge()).size()));
        // LightsStore holds one listener, which onStop clears back to null.
        getLightsStore().setListener(bridgeCallback);
        getSensorSearchManager().addListener(bridgeCallback);
        getBridgeManager().getBridgeStateListeners().add(lightsListener);
        refreshSearchIfNeeded();
        updateOnboardingButton();
        connectionWatcher.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        getSensorSearchManager().removeListener(bridgeCallback);
        getLightsStore().setListener(null);
        getBridgeManager().getBridgeStateListeners().remove(lightsListener);
        connectionWatcher.stop();

        // A search still running when the screen stops is reported with the current light count
        // and 0.
        if (isSearchActive()) {
            int lightsBefore = getBridge().getBridgeState().getLights().size();
            Analytics.track(new LightsCountEvent(lightsBefore, 0));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Detaches the room tracker's callback before any of the exits below.
        roomListener.setListener(null);

        // During first run, back cancels the search and closes the activity outright.
        if (isOnboardingIncomplete()) {
            new SearchController().cancel();
            activity.finish();
            return false;
        }

        // For onboarding, back never pops the fragment; both branches return false.
        if (getSource() == Source.ONBOARDING) {
            // navigatingUp is set by the navigation icon's listener. Coming from the icon,
            // onboarding finishes; otherwise the bridge-not-found dialog is shown.
            if (navigatingUp) {
                getOnboardingNavigator().finishOnboarding();
            } else {
                showNextOnboardingStep();
            }

            return false;
        }

        return super.onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_LightsTitle;
    }

    @Override
    protected int getMenuResId() {
        // Only onboarding gets the menu holding the next button that updateOnboardingButton
        // enables.
        return (getSource() == Source.ONBOARDING) ? R.menu.light_menu : super.getMenuResId();
    }

    @Override
    protected int getNavigationIconRes() {
        // The close icon appears only for onboarding after first run is complete; first-run
        // onboarding keeps the base icon.
        return (!isOnboardingIncomplete() && getSource() == Source.ONBOARDING) ?
                R.drawable.generic_popover_close : super.getNavigationIconRes();
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dispatch so onBackPressed can tell a navigation-icon press from the
                // system back key.
                navigatingUp = true;

                switch (getSource()) {
                    case ONBOARDING:
                        // Uses the base class listener, falling back to the default back click
                        // when the base returns null.
                        MoreObjects
                                .firstNonNull(LightsFragment.super.getNavigationClickListener(),
                                        ClickListeners.DEFAULT_BACK_CLICK)
                                .onClick(v);
                        break;
                    // Every non-onboarding source moves the onboarding flow to its next step.
                    case SETTINGS:
                    case HOME_ROOMS:
                    case ROOM:
                        getOnboardingNavigator().navigateNext();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private ResultCallback<Boolean> createBannerListener() {
        return new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Ignored while auto-searching or when the builder reports false; otherwise the
                // lights-not-found bar is shown once per fragment instance.
                if (getSensorSearchManager().isAutoSearching() || !result) {
                    return;
                }

                if (!bannerShown) {
                    showNotificationBar(new NotifBarMessageBuilder().build(ErrorMessage
                            .LIGHTS_NOT_FOUND, getResources()));
                    bannerShown = true;
                }
            }
        };
    }

    private List<ListItem> buildLightItems() {
        // Empty rooms are kept so every room header is listed; the banner callback is handed to
        // the builder.
        return new RoomItemsBuilder(
                getHostActivity(), roomSource, lightSource, createBannerListener())
                .build(EmptyRoomFilter.INCLUDE_EMPTY,
                        CurrentBridgeProvider.INSTANCE.getBridgeWrapper());
    }

    private Source getSource() {
        Bundle arguments = getArguments();
        // Returns null when the fragment has no arguments.
        return arguments != null ? (Source) arguments.getSerializable("ARG_SOURCE") : null;
    }

    private void setupCreateButton() {
        ButtonStyler.apply(createNewButton, R.string.Button_AddLight, new ButtonStyle());
        createNewButton.setOnClickListener(createAddLightClickListener());
    }

    private void setupListView() {
        if (lightsListView != null) {
            // The items are built twice, once for the adapter and once to find the scroll
            // position; both come from the same builder call on the same bridge.
            adapter = new ItemListAdapter(buildLightItems());
            lightsListView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
            lightsListView.setAdapter(adapter);
            // Depends on the arguments bundle set by newInstance.
            roomId = getArguments().getInt("ARG_ROOM_ID");
            scrollToRoomHeader(buildLightItems());
        }
    }

    private boolean shouldShowOverlay(boolean hasLights) {
        // The right icon of a row only exists once rows have been laid out, so its presence gates
        // the overlay.
        boolean lightsUpdated = lightsListView.findViewById(R.id.list_item_right_icon) != null;
        return lightsUpdated && isOnboardingIncomplete() && hasLights;
    }

    private boolean isOnboardingIncomplete() {
        return new AppPreferences(getContext()).isFirstRun();
    }

    private boolean isSearchActive() {
        return getSensorSearchManager().isSearchActive();
    }

    public SensorSearchManager getSensorSearchManager() {
        return getBridgeManager().getSensorSearchManager();
    }

    private void updateLightSelection() {
        // Finds current light-point devices on the bridge and hands them to the selection tracker.
        List<Device> devices = deviceFinder.findDevices(new DomainType[] { DomainType.LIGHT_POINT }, getBridge());
        lightTracker.track(devices);
    }

    private void updateOnboardingButton() {
        if (getSource() == Source.ONBOARDING) {
            boolean hasLights = hasLights(getBridge());
            // Next stays disabled until the bridge has at least one light.
            setMenuItemEnabled(R.id.nextButton, hasLights);
        }
    }

    private void refreshSearchIfNeeded() {
        // While disconnected the banner and visibility are left as they are.
        if (isConnected()) {
            refreshLightsState();
        }
    }

    private void showOnboardingOverlays() {
        AppPreferences prefs = new AppPreferences(this.getContext());
        // The overlay key is marked shown before anything is built, so the overlays are tried once
        // even if no overlay manager is available.
        if (!prefs.hasOverlayBeenShown(OverlayManager.OverlayType.LIGHT.getKey())) {
            prefs.setOverlayShown(OverlayManager.OverlayType.LIGHT.getKey());

            // Collects up to three overlays: rename on the first row icon found, next on the
            // toolbar, and add on the create button; each is skipped if its anchor view is
            // missing.
            final List<OverlayItem> overlays = new CopyOnWriteArrayList<>();

            if (lightsListView.getAdapter().getItemCount() > 0) {
                // findViewById returns the first matching view in the list, which is the row the
                // rename hint points at.
                View scrollItemIcon = lightsListView.findViewById(R.id.list_item_right_icon);
                if (scrollItemIcon != null) {
                    CharSequence msgText = ButtonStyler.format(getResources(),
                            R.string.Onboarding_OverlayLightsRename);
                    OverlayItem renameOverlay =
                            new OverlayItem(scrollItemIcon, msgText, R.id.overlay_lights_rename);
                    renameOverlay.setAlignment(OverlayAlignment.BOTTOM_RIGHT);
                    renameOverlay.setRounded(true);
                    overlays.add(renameOverlay);
                }
            }

            Toolbar toolbar = getHostActivity().getToolbar();
            if (toolbar != null) {
                CharSequence msgText = ButtonStyler.format(getResources(), R.string
                        .Onboarding_OverlayLightsNext);
                OverlayItem nextOverlay =
                        new OverlayItem(toolbar, msgText, R.id.overlay_lights_nextbutton);
                nextOverlay.setAlignment(OverlayAlignment.BOTTOM_RIGHT);
                nextOverlay.setEdge(OverlayEdge.END);
                // Shifts the next hint inward from the toolbar's end edge.
                nextOverlay.setOffsetX(-60);
                nextOverlay.setOffsetY(-60);
                nextOverlay.setRounded(true);
                overlays.add(nextOverlay);
            }

            if (createNewButton != null) {
                CharSequence msgText = ButtonStyler.format(getResources(), R.string
                        .Onboarding_OverlayLigtsPlus);
                OverlayItem addOverlay =
                        new OverlayItem(createNewButton, msgText, R.id.overlay_lights_addbutton);
                addOverlay.setAlignment(OverlayAlignment.BOTTOM_LEFT);
                addOverlay.setRounded(false);
                overlays.add(addOverlay);
            }

            OverlayManager overlayManager = activity.getOverlayController();

            if (overlayManager != null) {
                // The list is handed over first, then display is triggered.
                overlayManager.show(overlays);
                overlayManager.show();

                // The connection banner is suppressed while overlays are on screen and turned back
                // on when they are dismissed.
                getBridgeSession().setConnectionBannerActive(false);
                overlayManager.setOnDismiss(() -> getBridgeSession().setConnectionBannerActive(true));
            }
        }
    }

    private void showSearchingBanner() {
        MessageData message = new NotifBarMessageBuilder()
                .setText(getString(R.string.SearchDevices_Searching));
        // The tag lets refreshLightsState dismiss this bar when the search ends; users cannot
        // dismiss it themselves.
        message.setTag("SEARCHING_LIGHTS_BANNER");
        message.setDismissible(false);
        showNotificationBar(message);
    }

    private void refreshLightsState() {
        // Visibility is recomputed first because an active search hides the empty screen.
        updateVisibility();

        if (isSearchActive()) {
            showSearchingBanner();
        } else {
            dismissNotification("SEARCHING_LIGHTS_BANNER");
        }
    }

    public void setLightsPresent(boolean lightsPresent) {
        // Example: false to true enables next in onboarding; true to true returns early with no
        // menu update.
        final boolean changed = this.lightsPresent != lightsPresent;
        this.lightsPresent = lightsPresent;
        if (!changed) {
            return;
        }

        updateOnboardingButton();
    }

    private void stopSearch() {
        new SearchController().stop();
        // The onboarding flow is told the search ended so its state matches.
        getOnboardingNavigator().setSearching(false);
    }

    public void updateLights() {
        List<ListItem> items = buildLightItems();
        // Replaces all rows with a fresh build from the current bridge wrapper; visibility is left
        // to refreshLights.
        adapter.setItems(items);
        boolean hasLights = hasLights(getBridge());

        if (shouldShowOverlay(hasLights)) {
            showOnboardingOverlays();
        }

        // Called last so the next button reflects the lights just counted.
        setLightsPresent(hasLights);
    }

    // The empty screen stays hidden while a search is running
    private void updateVisibility() {
        boolean hasLights = hasLights(getBridge());
        // Uses the filter that excludes empty rooms.
        boolean hasLightsInRoom = hasRoomLights(getBridge(), RoomFilter.EXCLUDE_EMPTY_ROOMS);

        // Example: no lights and search active gives showEmpty false, and the list is also hidden
        // because both flags are false, so neither view is visible.
        boolean showEmpty = !hasLights && !hasLightsInRoom;
        if (showEmpty && isSearchActive()) {
            showEmpty = false;
        }

        emptyLayout.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        lightsListView.setVisibility((hasLights || hasLightsInRoom) ? View.VISIBLE : View.GONE);
    }

    protected boolean hasLights(Bridge bridge) {
        // A null bridge counts as no lights.
        return bridge != null && !bridge.getBridgeState().getLights().isEmpty();
    }

    protected boolean hasRoomLights(Bridge bridge, RoomFilter filter) {
        // True when the filter reports the bridge's rooms as not empty.
        return !filter.isEmpty(bridge, EmptyRoomFilter.INCLUDE_EMPTY);
    }

    public void refreshLights() {
        // Combines the row rebuild with the empty-screen and list visibility update.
        updateLights();
        updateVisibility();
    }

    public LightsStore getLightsStore() {
        return getBridgeManager().getLightsStore();
    }

    public DeviceFinder getDeviceFinder() {
        if (deviceFinder == null) {
            deviceFinder = new DeviceFinder();
        }

        return deviceFinder;
    }

    private OnboardingNavigator getOnboardingNavigator() {
        // A new navigator is built on each call, so it keeps no state between calls.
        return new OnboardingNavigator(getNavigator(), getPreferences(), getSensorSearchManager());
    }

    public void showNextOnboardingStep() {
        // Shown when onboarding back is pressed without using the navigation icon.
        DialogManager.getInstance().show(activity, new BridgeNotFoundDialog(getOnboardingNavigator()));
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // Rows are rebuilt regardless of connection state.
        updateLights();

        if (connectionState.isConnected()) {
            refreshLightsState();
        } else {
            // Losing the connection during first run leaves this screen.
            if (getPreferences().isFirstRun()) {
                navigateBack();
            }
        }
    }

    /**
     * Registered with both the lights store and the search manager in onStart and removed from
     * both in onStop.
     */
    final SensorSearchManager.SearchCallback bridgeCallback = new SensorSearchManager.SearchCallback() {
        @Override
        public void onDevicesFound(Bridge bridge, List<Device> newLights, List<HueError> errors) {
            // Empty result batches are ignored.
            if (newLights.size() > 0) {
                updateLightStates(newLights);
                // One heartbeat for lights and groups is requested so the bridge state reflects
                // the found devices; skipped when the local connection has no heartbeat manager.
                HeartbeatManager manager = bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager();
                if (manager != null) {
                    manager.performOneHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);
                }
            }
        }

        private void updateLightStates(List<Device> lights) {
            for (Device light : lights) {
                // Null entries and non light-source devices are skipped; each remaining light has
                // its store flag cleared by unique identifier.
                if (light != null && light.isOfType(DomainType.LIGHT_SOURCE)) {
                    getLightsStore().setFlag(light.getConfiguration().getUniqueIdentifier(), false);
                }
            }
        }

        @Override
        public void onSearchFinished(Bridge bridge, final List<Device> devices, List<HueError> errors) {
            // The search is over, so the state listener is removed early rather than waiting for
            // onPause.
            getBridgeManager().getBridgeStateListeners().remove(stateListener);
            new BackgroundRunner().runOnMain(() -> {
                boolean hasLights = hasLights(getBridge());

                // The banner and state update happen only when this fragment type is the
                // activity's container fragment.
                if (isLightsFragmentOnTop()) {
                    refreshLightsState();
                    MessageData banner = new LightBannerBuilder(getBridge(), getResources()).buildMessage(devices);
                    showNotificationBar(banner);
                    setLightsPresent(hasLights);
                    bannerShown = true;
                }

                return Unit.INSTANCE;
            });

            // Counted on the calling thread; example: 5 devices with 3 lights gives 2 sensors and
            // 3 lights in the event.
            int numLights = LightPointResolver.countLights(devices);
            int numSensors = devices.size() - numLights;
            Analytics.track(new LightsCountEvent(numSensors, numLights));
        }

        private boolean isLightsFragmentOnTop() {
            return activity.getContainerFragment() != null &&
                    activity.getContainerFragment() instanceof LightsFragment;
        }
    };

    private void scrollToRoomHeader(List<ListItem> items) {
        for (ListItem item: items) {
            // The first row marked as a room header with the matching room ID wins; if none
            // matches, the list does not scroll.
            if (item.getExtras().getBoolean("roomHeaderMarker") && item.getExtras().getInt("roomId") == roomId) {
                lightsListView.scrollToPosition(items.indexOf(item));
                break;
            }
        }
    }
}
