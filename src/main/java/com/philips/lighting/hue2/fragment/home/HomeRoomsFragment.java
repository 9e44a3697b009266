/*
 * Shows the home screen's list of rooms and zones for the current bridge and routes taps, switches
 * and sliders on it to bridge controls and analytics. An ItemLoader reads rooms and zones on a
 * background thread into the shared fields rooms, zones and roomGroups. On the main thread it
 * builds header and room items in the order set by the rooms-first preference and hands them to
 * HomeRoomsListUpdater, which is built around the adapter. onResume calls startListening, which
 * refreshes everything and registers the bridge listener; onPause removes it. Toolbar controls act
 * only while isFragmentResponsible holds, meaning the parent's tab 0 is active and this fragment
 * is resumed.
 */
package com.philips.lighting.hue2.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.AverageBrightnessComputerKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomV2;
import com.philips.lighting.hue2.adk.common.room.Zone;
import com.philips.lighting.hue2.adk.common.room.RoomFinder;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AppLimitedEvents;
import com.philips.lighting.hue2.analytics.RoomBrightnessChangedEvent;
import com.philips.lighting.hue2.analytics.RoomOpenedEvent;
import com.philips.lighting.hue2.analytics.RoomToggledEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.common.control.GroupBrightnessSeekBarListener;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.control.groups.GroupPowerController;
import com.philips.lighting.hue2.data.bridge.groups.home.HomeRoomFactory;
import com.philips.lighting.hue2.fragment.settings.listitems.HeaderItems;
import com.philips.lighting.hue2.fragment.settings.listitems.RoomListItem;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.rooms.RoomsBinder;
import com.philips.lighting.hue2.view.BottomMarginItemDecoration;
import com.philips.lighting.hue2.view.SwitchChangeListener;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class HomeRoomsFragment extends BaseFragment implements HomePage {
    /**
     * Consulted by canCreateRoom and handleRoomClick: while it reports that the bridge needs an
     * update, creation is disabled and room taps show the app-limited banner instead of opening
     * the room.
     */
    private final UpdateChecker permissions;
    private final HomeRoomsAdapter adapter;
    /**
     * Every list submission passes through this updater on the main thread, via submitItems.
     */
    private final HomeRoomsListUpdater itemUpdater;
    /**
     * Forced reloads come from view creation, startListening and the rooms/zones swap; standard
     * reloads come from bridge updates and switch toggles.
     */
    private final ItemLoader standardLoader;
    private final ItemLoader forceLoader;
    /**
     * Replaced wholesale on a background thread by ItemLoader.reload, then read on the main thread
     * to build items and set the swap menu entry's visibility.
     */
    public List<RoomV2> rooms;
    private List<Zone> zones;
    /**
     * Rooms followed by zones; bindRooms binds it and handleRoomClick looks clicked ids up in it.
     */
    private List<HueGroup> roomGroups;
    /**
     * Added to the bridge manager in startListening and removed in stopListening, so bridge events
     * reach the list only between onResume and onPause.
     */
    protected final BridgeEventListener bridgeListener;
    /**
     * Set by HomeRoomsFragment_ViewBinding in onCreateView and nulled on unbind, which is why
     * showEmptyScreen and updateCreateButton check these views for null.
     */
    EmptyRecyclerView recyclerView;
    EmptyScreenLayout emptyLayout;
    Button createButton;
    /**
     * Assigned in onCreate. The toolbar switch reads isAnyOn from it, and ModeSwitchListener uses
     * it to switch the whole home.
     */
    private GroupPowerController settings;
    private RoomsBinder roomsBinder;
    private RoomListItem.OnItemClickListener roomClickListener;
    private BackgroundRunner taskRunner;
    private PopupMenu.OnMenuItemClickListener menuItemListener;

    /**
     * @return Instance of HomeRoomsFragment
     */
    public static HomeRoomsFragment newInstance() {
        return new HomeRoomsFragment();
    }

    public HomeRoomsFragment() {
        this.permissions = new UpdateChecker();
        this.adapter = new HomeRoomsAdapter();
        this.itemUpdater = new HomeRoomsListUpdater(adapter);
        this.standardLoader = new ItemLoader(HomeRoomsListUpdater.Mode.STANDARD);
        this.forceLoader = new ItemLoader(HomeRoomsListUpdater.Mode.FORCE);
        this.rooms = new ArrayList<>();
        this.zones = new ArrayList<>();
        this.roomGroups = new ArrayList<>();

        // Drops events that BridgeStateFilter marks as filtered; of the rest, only
        // LIGHTS_AND_GROUPS triggers a standard reload and a toolbar switch refresh.
        this.bridgeListener = new BridgeStateListener("Home_Rooms") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
                if (BridgeStateFilter.getInstance().isFiltered(event)) {
                    return;
                }

                if (event == BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS) {
                    onLightsAndGroupsUpdated();
                }
            }
        };

        // Only items that carry the roomId extra, which createRoomItemFactory adds, react to taps.
        // handleRoomClick decides whether the room page may open; only then is the opening tracked
        // and the room activity started.
        this.roomClickListener = item -> {
            if (item.getExtras().containsKey("roomId")) {
                int roomId = item.extras.getInt("roomId");
                boolean shouldGoToLightPage = handleRoomClick(roomId, item);

                if (shouldGoToLightPage) {
                    // The room type falls back to GroupClass.UNKNOWN's value when the extra is
                    // absent.
                    Analytics.track(new RoomOpenedEvent("",
                            item.extras.getInt("roomType", GroupClass.UNKNOWN.getValue()),
                            CurrentBridgeProvider.INSTANCE.getBridgeWrapper().getGroup(roomId).getAnalyticsName()));

                    Intent intent = HueActionLauncher.INSTANCE.roomIntent(getContext(), roomId);
                    getHostActivity().startActivity(intent);
                }
            }
        };

        this.taskRunner = new BackgroundRunner();

        // Each menu tap is consumed by returning true. The swap entry flips the rooms-first
        // preference and forces a reload so the sections change order. Any id not listed,
        // including menu_setup_rooms, opens room setup.
        this.menuItemListener = item -> {
            EventTracker tracker = new EventTracker();

            switch (item.getItemId()) {
                case R.id.menu_setup_accessories:
                    tracker.track("EditAccessory", "Home");
                    getNavigator().openAccessoriesSetup();
                    break;
                case R.id.menu_setup_lights:
                    tracker.track("EditLight", "Home");
                    getNavigator().openLightsSetup("HOME_ROOMS");
                    break;
                case R.id.menu_swap_rooms_zones:
                    AppPreferences prefs = getPreferences();
                    prefs.setRoomsFirst(!prefs.isRoomsFirst());
                    updateRoomList(true);
                    break;
                default:
                    tracker.track("EditRoom", "Home");
                    getContext().startActivity(HueActionLauncher.INSTANCE.roomSetupIntent(getContext()));
                    break;
            }

            return true;
        };
    }

    public ItemListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getTitleResId() {
        return R.string.TabBar_Rooms;
    }

    @Override
    protected BaseFragment.ToolbarButtonMode getToolbarButtonMode() {
        // The ADD button appears only while this tab is the responsible one; otherwise the toolbar
        // button is left alone.
        return isFragmentResponsible() ? BaseFragment.ToolbarButtonMode.ADD : BaseFragment.ToolbarButtonMode.IGNORE;
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected boolean hasRooms() {
        // True when the bridge has at least one non-empty room or at least one non-empty zone.
        return getBridgeWrapper().hasNotEmptyRooms()
                || getBridgeWrapper().hasNotEmptyZones();
    }

    @Override
    protected boolean isCreateButtonVisible() {
        return isFragmentResponsible();
    }

    @Override
    protected boolean isHueSwitchVisible() {
        return isFragmentResponsible();
    }

    @Override
    protected boolean isMoreButtonVisible() {
        return isFragmentResponsible();
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return new ModeSwitchListener();
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        // Builds a fresh popup on each tap. The swap entry shows only when both rooms and zones
        // exist: with one section empty, either order yields the same list.
        return view -> {
            PopupMenu popup = new PopupMenu(getContext(), view);
            popup.setOnMenuItemClickListener(menuItemListener);
            popup.inflate(R.menu.home_rooms_fragment_menu);

            popup.getMenu().findItem(R.id.menu_setup_rooms).setTitle(R.string.Settings_RoomZoneSetup);
            popup.getMenu().findItem(R.id.menu_swap_rooms_zones).setVisible(!rooms.isEmpty() && !zones.isEmpty());

            popup.show();
        };
    }

    private View.OnClickListener createAddRoomClickListener() {
        return view ->
                getContext().startActivity(HueActionLauncher.INSTANCE.createRoomIntent(getContext()));
    }

    /** The toolbar's create button opens the room and zone creation, as the empty home's button does. */
    @Override
    public void onCreateClicked() {
        // The add-room listener never reads its view, so passing null is fine.
        createAddRoomClickListener().onClick(null);
    }

    /**
     * Maps each HueGroup to a RoomListItem wired with click, switch and slider listeners; a null
     * group maps to a null entry.
     */
    private Function1<HueGroup, ListItem> createRoomItemFactory() {
        return new Function1<HueGroup, ListItem>() {
            @Override
            public ListItem invoke(HueGroup room) {
                if (room == null) {
                    return null;
                }

                // True only if some light that is on is an ON_OFF light. For example, an on
                // dimmable light plus an off ON_OFF light gives false.
                boolean hasOnOffLight = CollectionsKt
                        .any(CollectionsKt
                                .filter(room.getLights(), light -> light.isOn), light -> light.lightType == LightType.ON_OFF);

                // Passes the total and switched-on light counts, with the group brightness
                // converted to percent through brightnessToPercents.
                RoomListItem roomItem = new RoomListItem(room, room.getAllLightIds().size(), room.getOnLightIds().size(),
                        AverageBrightnessComputerKt.brightnessToPercents(room.getBrightness()), room.getState(),
                        hasOnOffLight);

                roomItem.setContext(getContext());
                // These extras are what roomClickListener reads back to identify the room and its
                // type.
                roomItem.extras.putInt("roomId", room.getId());
                roomItem.extras.putInt("roomType", room.getGroupClass().getValue());
                roomItem.extras.putString("roomName", room.getName());
                roomItem.setOnItemClickListener(roomClickListener);
                roomItem.setSwitchListener(new RoomSwitchListener(room));

                // The base listener is given the room and the power controller; the overrides
                // below add item updates, analytics and refreshes of the other sliders.
                roomItem.setSeekBarListener(new GroupBrightnessSeekBarListener(room,
                        getBridgeManager().getGroupPowerController()) {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        super.onStopTrackingTouch(seekBar);
                        // Keeps the item's stored brightness in step with the released slider so a
                        // later rebind doesn't jump back.
                        roomItem.setBrightness(seekBar.getProgress());

                        // The tracked value is the raw progress minus
                        // RoomListItem.BRIGHTNESS_OFFSET.
                        Analytics.track(new RoomBrightnessChangedEvent(
                                String.valueOf(room.getGroupClass().getValue()),
                                seekBar.getProgress() - RoomListItem.BRIGHTNESS_OFFSET,
                                room.getAnalyticsName()));
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        super.onProgressChanged(seekBar, progress, fromUser);
                        // After each progress step, every other room and zone item re-reads its
                        // group's brightness, so any change the moved slider caused in those
                        // groups shows while dragging.
                        refreshSliders(room);
                    }
                });

                // The subtitle stays empty unless the group is streaming.
                String streamingText = "";
                if (room.isStreaming()) {
                    streamingText = getString(R.string.ConnorSetup_Streaming);
                }
                roomItem.setSubtitle(streamingText);
                roomItem.setLightColors(room.getLightColors());
                return roomItem;
            }
        };
    }

    @Override
    protected void updateMoreButton(Toolbar toolbar) {
        super.updateMoreButton(toolbar);

        // Guards against toolbar updates arriving while the fragment is detached; the more button
        // is enabled only when a room could be created.
        if (isAdded()) {
            ImageView more = (ImageView) toolbar.findViewById(R.id.toolbar_more);

            if (more != null) {
                more.setEnabled(canCreateRoom());
            }
        }
    }

    private void bindRooms() {
        // Binds rooms and zones together against the app's group states, tied to this fragment's
        // lifecycle.
        roomsBinder.bindGroups(roomGroups, getAppModel().getGroupStates(), getLifecycle());
    }

    private boolean canCreateRoom() {
        // Creation needs a live connection and no required bridge update.
        return isConnected() && !permissions.isUpdateRequired(getBridge());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects must exist before startListening runs, since it binds rooms and reads the
        // power controller.
        settings = getBridgeManager().getGroupPowerController();
        roomsBinder = new RoomsBinder(getResources(), getBridge(), new HomeRoomsBinderListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_home_rooms, container, false);
        // Fills recyclerView, emptyLayout and createButton from the inflated layout; the returned
        // Unbinder is kept in the unbinder field.
        unbinder = ButterKnife.bind(this, root);

        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setIgnoreFirstItem(true);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setHasFixedSize(true);
        // With no item animator, list updates and slider payload refreshes apply without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new BottomMarginItemDecoration(getResources().getDimensionPixelSize(R.dimen.on_off_dimmable_item_negative_bottom_margin)));

        // The empty screen is bound first so it can show before the forced load; refreshContent
        // later builds the list only if the fragment is responsible.
        showEmptyScreen();
        forceLoader.reload();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the bridge listener so no list refreshes run while paused; onResume registers it
        // again.
        stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
    }

    public void stopListening() {
        getBridgeManager().getBridgeStateListeners().remove(bridgeListener);
    }

    /**
     * Must be paired with stopListening, as onResume and onPause do. The forced reload runs before
     * the listener is registered, and the create button is updated last.
     */
    public void startListening() {
        updateToolbar();
        bindRooms();
        updateToolbarSwitch();
        updateRoomList(true);
        getBridgeManager().getBridgeStateListeners().add(bridgeListener);
        updateCreateButton();
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // After a connection state change, rebinds groups and re-evaluates the toolbar and create
        // button, since both depend on isConnected.
        bindRooms();
        updateToolbar();
        updateCreateButton();
    }

    private void updateRoomList(boolean forceUpdate) {
        if (forceUpdate) {
            forceLoader.reload();
        } else {
            standardLoader.reload();
        }
    }

    private boolean isFragmentResponsible() {
        // The parent must be a HomeTabsHost or the cast fails. A null parent, an inactive tab 0 or
        // a non-resumed fragment all yield false.
        HomeTabsHost parent = (HomeTabsHost) getParentFragment();

        boolean responsible = parent != null
                && parent.isTabActive(0)
                && isResumed();

        timber.log.Timber.d("isFragmentResponsible() returned: %s", responsible);
        return responsible;
    }

    private void showEmptyScreen() {
        if (emptyLayout != null) {
            // Posted to the main thread, so the view and attachment are checked again inside: the
            // binding may be cleared before the task runs.
            taskRunner.runOnMain(() -> {
                if (emptyLayout != null && isAdded()) {
                    String hint = getString(R.string.EmptyScreen_RoomsZonesSubtext);
                    emptyLayout.bindViewModel(createAddRoomClickListener(),
                            new EmptyScreenConfig(R.id.empty_add_first_room,
                                    getString(R.string.EmptyScreen_RoomsZonesHeading), hint,
                                    R.drawable.empty_room, getString(R.string.ZoneRoom_CreateNew)));
                }
                return Unit.INSTANCE;
            });
        }
    }

    private void updateCreateButton() {
        if (createButton != null) {
            createButton.setEnabled(canCreateRoom());
        }
    }

    private void submitItems(List<ListItem> list, HomeRoomsListUpdater.Mode mode) {
        // The adapter may only be changed on the main thread, so the update is posted there even
        // when called from it.
        taskRunner.runOnMain(() -> {
            itemUpdater.update(list, mode);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns whether the room page may be opened for the clicked room.
     */
    private boolean handleRoomClick(int roomId, RoomListItem item) {
        // An unreachable room is rebound and its click cancelled; a bridge needing an update
        // cancels the click and shows the banner. Both return false, and only the remaining case
        // allows opening.
        if (item.isUnreachable()) {
            HueGroup room = RoomFinder.findById(roomGroups, roomId);
            roomsBinder.bindGroup(room, getAppModel().getGroupStates(), getLifecycle());
            item.cancelClick();

            return false;
        } else if (permissions.isUpdateRequired(getBridge())) {
            item.cancelClick();
            showAppLimitedBanner();
        } else {
            return true;
        }

        return false;
    }

    private void onLightsAndGroupsUpdated() {
        // A bridge update needs only a standard reload, plus a check of whether any light is still
        // on for the toolbar switch.
        updateRoomList(false);
        updateToolbarSwitch();
    }

    private void showAppLimitedBanner() {
        Analytics.track(AppLimitedEvents.BANNER_SHOWN);

        showNotificationBar(new NotifBarMessageBuilder().build(
                getString(R.string.Notification_AppLimited), getString(R.string.Button_GoToUpdate),
                view -> openSoftwareUpdate(), "home_software_update_banner"));
    }

    private void openSoftwareUpdate() {
        // Opens the cloud sideload screen with a DoNothing completion action.
        startActivity(HueActionLauncher.INSTANCE.cloudSideloadIntent(getActivity().getPackageName(),
                new CloudSideloadArgs(CompletionAction.DoNothing, false)));
    }

    /**
     * Updates the brightness sliders of all rooms other than the given one.
     *
     * @param currentRoom Room whose slider is being moved
     */
    private void refreshSliders(HueGroup currentRoom) {
        // Skips the room being dragged, matched by group id. The Slider payload lets the adapter
        // rebind just the slider part of the other items.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListItem item = adapter.getItem(i);

            if (item instanceof RoomListItem) {
                RoomListItem currentItem = (RoomListItem) item;

                if (currentRoom.getId() != currentItem.getGroup().getId()) {
                    currentItem.setBrightness(AverageBrightnessComputerKt.brightnessToPercents(currentItem.getGroup().getBrightness()));
                    adapter.notifyItemChanged(i, RoomListItem.Payload.Slider);
                }
            }
        }
    }

    private void updateToolbarSwitch() {
        // Changes the shared toolbar only while this tab owns it.
        if (!isFragmentResponsible()) {
            return;
        }

        SwitchCompat aSwitch = (SwitchCompat) toolbar.findViewById(R.id.toolbar_hue_switch);

        if (aSwitch != null) {
            taskRunner.runOnMain(() -> {
                // Checked when the power controller reports any light on.
                aSwitch.setChecked(settings.isAnyOn());
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Loads groups off the main thread and rebuilds the list on it; its mode sets how itemUpdater
     * applies the new items.
     */
    private class ItemLoader {
        private final HomeRoomsListUpdater.Mode mode;

        ItemLoader(HomeRoomsListUpdater.Mode mode) {
            this.mode = mode;
        }

        public void reload() {
            // Loading runs in the background; the list is then rebuilt on the main thread from the
            // fields just written.
            taskRunner.runInBackground(() -> {
                rooms = RoomsLoader.loadRooms(getContext());
                zones = RoomsLoader.loadZones(getContext());
                // Rooms come first and zones after them, the order bindRooms and handleRoomClick's
                // lookup work with.
                roomGroups = CollectionsKt.plus(rooms, zones);

                taskRunner.runOnMain(() -> {
                    refreshContent();
                    return Unit.INSTANCE;
                });

                return Unit.INSTANCE;
            });
        }

        private void refreshContent() {
            // When not responsible, the freshly loaded fields are kept but the list stays as it
            // was until a later reload, such as the forced one in startListening.
            if (!isFragmentResponsible()) {
                return;
            }

            showEmptyScreen();
            bindRooms();

            List<ListItem> items = new ArrayList<>();

            // The first section gets the first-style header. The second gets it only if the first
            // was empty: with rooms first and no rooms, the zones header is created with
            // createFirst.
            if (getPreferences().isRoomsFirst()) {
                items.addAll(roomItems(true));
                items.addAll(zoneItems(items.isEmpty()));
            } else {
                items.addAll(zoneItems(true));
                items.addAll(roomItems(items.isEmpty()));
            }

            submitItems(items, mode);
            updateToolbarSwitch();
        }

        /**
         * An empty group list adds no header either, so an empty section leaves no trace in the
         * list.
         */
        private List<ListItem> roomItems(boolean first) {
            List<ListItem> items = new ArrayList<>();

            if (!rooms.isEmpty()) {
                items.add(createHeader(R.string.Subheader_YourRoom, first));
                items.addAll(CollectionsKt.map(rooms, createRoomItemFactory()));
            }

            return items;
        }

        private List<ListItem> zoneItems(boolean first) {
            List<ListItem> items = new ArrayList<>();

            if (!zones.isEmpty()) {
                items.add(createHeader(R.string.Subheader_YourZones, first));
                items.addAll(CollectionsKt.map(zones, createRoomItemFactory()));
            }

            return items;
        }

        private ListItem createHeader(int stringResId, boolean first) {
            // Chooses the first-style header for the top of the list and the normal style
            // elsewhere.
            return first ? HeaderItems.createFirst(stringResId) : HeaderItems.create(stringResId);
        }
    }

    /**
     * Handles the toolbar on/off switch. It acts only on user actions: it tracks the toggle, then
     * switches a home-wide group built from the bridge through the power controller and refreshes
     * the switch and list.
     */
    private class ModeSwitchListener extends SwitchChangeListener {
        @Override
        public void onCheckedChanged(SwitchCompat switchView, boolean isChecked, boolean isUserAction) {
            if (isUserAction) {
                // Room type and name are null because the toggle covers the whole home, not one
                // room.
                Analytics.track(new RoomToggledEvent(null, isChecked ? "On" : "Off", null));

                HueGroup room = HomeRoomFactory.create(getBridge());
                settings.setOn(room, isChecked);

                updateToolbarSwitch();
                updateRoomList(false);
            }
        }
    }

    /**
     * Handles one room item's switch: on user actions it tracks the toggle with the room's class
     * and name, then switches the group itself instead of going through the power controller.
     */
    private class RoomSwitchListener extends SwitchChangeListener {
        private final HueGroup room;

        RoomSwitchListener(HueGroup room) {
            this.room = room;
        }

        @Override
        public void onCheckedChanged(SwitchCompat switchView, boolean isChecked, boolean isUserAction) {
            if (isUserAction) {
                Analytics.track(new RoomToggledEvent(
                        room.getGroupClass().getValue(),
                        isChecked ? "On" : "Off",
                        room.getAnalyticsName()));

                room.setOn(isChecked);

                // Switching one room can change whether any light is on, so the toolbar switch and
                // list are refreshed as well.
                updateToolbarSwitch();
                updateRoomList(false);
            }
        }
    }
}
