/*
 * Lists the bridge's rooms, including empty ones, in a RecyclerView with swipe-to-delete and drag
 * reordering, for both the settings flow and first-run onboarding. The toolbar, navigation icon,
 * menu and back target are decided by three things: the ScreenSource that newInstance stores in
 * the arguments, whether the app is on its first run, and whether LightsFragment is on the back
 * stack. refreshRooms rebuilds the adapter items and the Next state from the bridge on resume, on
 * connection changes and on bridge updates heard between onResume and onPause. Swipe deletions go
 * through RoomDeleter, and reorders are saved to the room repository.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.analytics.RoomAddEvent;
import com.philips.lighting.hue2.analytics.RoomCountEvent;
import com.philips.lighting.hue2.analytics.RoomDeleteEvent;
import com.philips.lighting.hue2.analytics.RoomInfoEvent;
import com.philips.lighting.hue2.analytics.RoomReorderEvent;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.home.HomeRoomsFragment;
import com.philips.lighting.hue2.fragment.settings.items.RoomItemBuilder;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.fragment.settings.deletion.RoomDeleter;
import com.philips.lighting.hue2.screen.onboarding.OnboardingTracker;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;

import core.lib.common.bridge.BridgeEventListener;

import hue.libraries.hueaction.HueActionLauncher;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.icons.GroupClassIconMapper;
import hue.libraries.uicomponents.icons.IconMapper;

import java.util.LinkedList;
import java.util.List;

public class RoomsFragment extends BaseFragment
{
    /**
     * Records where the screen was opened from. getScreenSource reads it back, and onBackPressed
     * uses it to choose which back stack entry to return to.
     */
    public enum ScreenSource {
        ONBOARDING, SETTINGS, HOME_ROOMS, ROOM
    }

    private static final IconMapper groupClassIconMapper = new GroupClassIconMapper();

    /**
     * Maps a list item to its roomId extra as a string, so the adapter order can be compared with
     * and saved as the repository order. An item without the extra yields "-1".
     */
    private static final Function<ListItem, String> roomIdExtractor = new Function<ListItem, String>() {
        @Override
        public String apply(final ListItem item) {
            final int roomId = item.extras.getInt("roomId", -1);
            return String.valueOf(roomId);
        }
    };

    EmptyRecyclerView roomsList;

    EmptyScreenLayout emptyLayout;

    Button createNewButton;

    private ItemListAdapter roomsAdapter;

    private RecyclerSelectionHelper swipeDeleteHelper;

    private BridgeEventListener bridgeStateListener;

    /**
     * Whether the onboarding Next action is allowed. It follows hasNonEmptyRooms, and updateMenu
     * pushes it to the menu item.
     */
    boolean nextEnabled;

    private final RecyclerSelectionHelper.Callback swipeDeleteListener = new RecyclerSelectionHelper.Callback() {
        @Override
        public void onItemRemoved(final ListItem item, final ResultCallback<Boolean> callback) {
            // The roomId is read without a default, so an item lacking the extra gives 0 from
            // Bundle.getInt.
            final int roomId = item.extras.getInt("roomId");

            // This RoomDeleter subclass reports the user's confirm or cancel back to the selection
            // helper through callback. The completion lambda re-evaluates Next after a successful
            // deletion, since removing the last non-empty room disables it.
            final RoomDeleter roomDeleter = new RoomDeleter(DeletionType.SWIPED, getRoomRepository()) {
                @Override
                public void onConfirmed() {
                    callback.onResult(true);
                }

                @Override
                public void onCancelled() {
                    callback.onResult(false);
                }
            };
            roomDeleter.start(RoomsFragment.this,
                    roomId,
                    success -> {
                        if (success) {
                            setNextEnabled(hasNonEmptyRooms());
                        }
                    });
        }

        @Override
        public void onItemsChanged(final ListItem item, final ResultCallback<Boolean> callback) {
            final RoomRepository roomNamesStore = getRoomRepository();
            // The stored order is read before saving so the reorder event is tracked only on a
            // real change. For example, stored ["3","5"] against adapter ["5","3"] is tracked,
            // while equal lists are not; the current order is saved either way.
            final List<String> storedInitialOrder = roomNamesStore.getOrder(getBridge());

            final List<ListItem> currentItems = getRoomsAdapter().getItems();
            final Iterable<String> currentRoomOrder = Iterables.transform(currentItems, roomIdExtractor);
            final LinkedList<String> currentOrderStrings = Lists.newLinkedList(currentRoomOrder);

            if (!storedInitialOrder.equals(currentOrderStrings)) {
                Analytics.track(RoomReorderEvent.TRIGGERED);
            }

            roomNamesStore.saveOrder(currentOrderStrings);
            callback.onResult(true);
        }
    };

    private View.OnClickListener getAddRoomClickListener() {
        return v -> {
            Analytics.track(RoomAddEvent.TAPPED);
            getNavigator().showAddRoom();
        };
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_RoomsTitle;
    }

    private List<Room> getAllRooms() {
        return getRoomRepository().getRooms(getBridge(), RoomFilter.INCLUDE_EMPTY_ROOMS);
    }

    /**
     * Items whose roomId is -1 are ignored. Otherwise the room's group class, with GroupClass.NONE
     * when the room or its class is null, goes to analytics, and the room is opened through
     * HueActionLauncher.
     */
    private ListItem.ItemClickListener roomClickListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(final ListItem item) {
            final Bundle extras = item.extras;
            final int roomId = extras.getInt("roomId", -1);

            if (roomId > -1) {
                Room room = BridgeGroupsAndLightsKt.getRoomOrZone(RoomsFragment.this.getBridge(), roomId);
                GroupClass groupClass = (room != null && room.getGroupClass() != null) ? room.getGroupClass() : GroupClass.NONE;
                Analytics.track(new RoomDeleteEvent(groupClass.getValue()));

                RoomsFragment.this.startActivity(HueActionLauncher.INSTANCE.roomIntent(getContext(), roomId));
            }
        }
    };

    /**
     * Created lazily so that the swipe callbacks, refreshRooms and setupRecyclerView share one
     * adapter instance whichever of them runs first.
     */
    private ItemListAdapter getRoomsAdapter() {
        if (this.roomsAdapter == null) {
            this.roomsAdapter = new ItemListAdapter();
        }
        return this.roomsAdapter;
    }

    private void setupAddButton() {
        ButtonStyle style = new ButtonStyle();
        ButtonStyler.apply(createNewButton, R.string.Button_AddRoom, style);
        createNewButton.setOnClickListener(getAddRoomClickListener());
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        roomsList.setLayoutManager(layoutManager);
        roomsList.setAdapter(getRoomsAdapter());
    }

    /** The simple class names of the screens on the back stack, oldest first. */
    private List<String> getFragmentStack() {
        List<String> names = new LinkedList<>();
        FragmentManager manager = activity.getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            // String.valueOf turns a null entry name into "null". Only the text after the last dot
            // is kept, so "a.b.LightsFragment" becomes "LightsFragment", and a name with no dot
            // stays whole because lastIndexOf returns -1.
            String name = String.valueOf(manager.getBackStackEntryAt(i).getName());
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }

    private boolean isLightsFragmentInBackStack() {
        return getFragmentStack().contains(LightsFragment.class.getSimpleName());
    }

    /**
     * Binds the empty-state layout, which roomsList shows through setEmptyView when the adapter
     * has no items. Its button reuses the add-room click listener.
     */
    private void showEmptyScreen() {
        String bodyText = getString(R.string.EmptyScreen_RoomsSubtext);

        emptyLayout.bindViewModel(getAddRoomClickListener(), new EmptyScreenConfig(
                R.id.empty_add_first_room,
                getString(R.string.EmptyScreen_RoomsHeading),
                bodyText,
                R.drawable.empty_room,
                getString(R.string.Button_AddFirstRoom)));
    }

    /**
     * Zero and counts above one use the plural string with the count, so 3 gives the
     * multiple-lights text formatted with 3. Exactly one light uses the singular string.
     */
    private String getLightCountText(int lightCount) {
        switch (lightCount) {
            case 0:
                return ButtonStyler.format(getResources(), R.string.RoomsDetails_MultipleLights, 0);
            case 1:
                return ButtonStyler.format(getResources(), R.string.RoomsDetails_OneLight).toString();
            default:
                return ButtonStyler.format(getResources(), R.string.RoomsDetails_MultipleLights, lightCount);
        }
    }

    /**
     * updateMenu is called only on a real change, which avoids rebuilding the menu on every
     * refresh.
     */
    public void setNextEnabled(boolean nextEnabled) {
        if (this.nextEnabled != nextEnabled) {
            this.nextEnabled = nextEnabled;
            updateMenu();
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        // During first run the toolbar shows only when LightsFragment is on the back stack.
        return !needsSetup() || isLightsFragmentInBackStack();
    }

    @Override
    protected int getNavigationIconRes() {
        // The close icon is used only outside first run, with LightsFragment not on the back
        // stack, and when the screen was opened from onboarding. Every other case uses the base
        // icon.
        boolean isNotInnerScreenOfOnboarding = !(needsSetup() || isLightsFragmentInBackStack());
        if (isNotInnerScreenOfOnboarding && getScreenSource() == ScreenSource.ONBOARDING) {
            return R.drawable.generic_popover_close;
        } else {
            return super.getNavigationIconRes();
        }
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        // On first run, back pops to LightsFragment if it is on the back stack; otherwise the exit
        // is recorded and the activity finishes. The method returns false on every path.
        if (needsSetup()) {
            if (isLightsFragmentInBackStack()) {
                getNavigator().popBackStackTo(LightsFragment.class.getSimpleName());
            } else {
                new OnboardingTracker().trackExit();
                activity.finish();
            }
            return false;
        }
        String lightsFragmentClassName = LightsFragment.class.getSimpleName();
        String homeRoomsClassName = HomeRoomsFragment.class.getSimpleName();

        // Outside first run, back returns to the screen named by ScreenSource when that screen is
        // on the back stack. Otherwise navigateBack runs, possibly behind the abort confirmation.
        if (getScreenSource() == ScreenSource.HOME_ROOMS &&
                getFragmentStack().contains(homeRoomsClassName)) {
            getNavigator().popBackStackTo(homeRoomsClassName);
        } else if (getScreenSource() == ScreenSource.ONBOARDING &&
                getFragmentStack().contains(lightsFragmentClassName)) {
            getNavigator().popBackStackTo(lightsFragmentClassName);
        } else if (getScreenSource() == ScreenSource.SETTINGS &&
                getFragmentStack().contains(SettingsFragment.class.getSimpleName())) {
            getNavigator().popBackStackTo(SettingsFragment.class.getSimpleName());
        } else {
            runOrConfirmAbort(() -> navigateBack());
        }

        return false;
    }

    /**
     * True when the bridge has at least one room that is not empty. This flag drives both the Next
     * state and the abort check.
     */
    protected boolean hasNonEmptyRooms() {
        return BridgeGroupsAndLightsKt.hasRoom(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY);
    }

    public void onNextButtonClicked() {
        new OnboardingTracker().trackNext();
        getNavigator().goBack();
    }

    protected List<ListItem> createRoomItems() {
        // Lists.transform returns a lazy view, so copying it into a LinkedList runs the builder
        // function once per room right away. isRemovable captures the connection state at build
        // time, which is why connection changes trigger refreshRooms.
        List<ListItem> items = Lists.newLinkedList(Lists.transform(getAllRooms(), new Function<Room, ListItem>() {
            @Override
            public ListItem apply(final Room room) {
                RoomItemBuilder builder = new RoomItemBuilder(getContext().getString(RoomClassLabels.labelFor(room.getGroupClass())));
                builder.extras.putInt("roomId", room.getIdentifier());
                builder.extras.putBoolean("isRemovable", isBridgeConnected());
                builder.extras.putBoolean("isDraggable", true);
                builder.setTitle(room.getName());
                builder.setIcon(groupClassIconMapper.getIconRes(room.getGroupClass()));
                builder.setTint(Color.WHITE);
                builder.setActionIcon(R.drawable.generic_info);
                builder.setSubtitle(getLightCountText(room.getLightCount()));
                builder.setClickListener(roomClickListener);
                builder.setInfoClickListener(new ListItem.ItemClickListener() {
                    @Override
                    public void onItemClick(final ListItem roomItem) {
                        Analytics.track(RoomInfoEvent.TAPPED);
                        getNavigator().showRoomDetails(room.getIdentifier());
                    }
                });

                return builder;
            }
        }));

        return items;
    }

    /**
     * Returns null when the arguments or the SCREEN_SOURCE entry are absent, and then none of the
     * source-specific branches in onBackPressed match.
     */
    public ScreenSource getScreenSource() {
        Bundle arguments = getArguments();
        ScreenSource screenSource = null;
        if (arguments != null) {
            screenSource = (ScreenSource) arguments.getSerializable("SCREEN_SOURCE");
        }
        return screenSource;
    }

    /**
     * Reads the first-run flag from AppPreferences on every call instead of caching it.
     */
    public boolean needsSetup() {
        AppPreferences preferences = new AppPreferences(getContext());
        return preferences.isFirstRun();
    }

    public boolean isOnboarding() {
        return getScreenSource() == ScreenSource.ONBOARDING;
    }

    @Override
    public void updateMenu() {
        super.updateMenu();
        setMenuItemEnabled(R.id.nextButton, nextEnabled);
    }

    /**
     * Rebuilds every item, re-evaluates Next, replaces the adapter contents and then rebinds the
     * empty screen.
     */
    public void refreshRooms() {
        List<ListItem> items = createRoomItems();
        setNextEnabled(hasNonEmptyRooms());
        getRoomsAdapter().setItems(items);
        showEmptyScreen();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bridgeStateListener = new BridgeStateListener("Home_Rooms") {
            @Override
            public void onBridgeStateUpdated(final Bridge bridge, final BridgeStateUpdatedEvent updateEvent) {
                // The listener is added only in onResume, after onCreateView has created
                // swipeDeleteHelper.
                if (!swipeDeleteHelper.isSelecting()) {
                    // don't update collection while items are swiped out
                    refreshRooms();
                }
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.any_recycler_view, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        setupAddButton();

        // Visibility switching goes to EmptyRecyclerView, and the empty screen is bound before any
        // items are loaded.
        roomsList.setEmptyView(emptyLayout);
        roomsList.addItemDecoration(new SpacingItemDecoration(getContext()));

        showEmptyScreen();

        swipeDeleteHelper = new RecyclerSelectionHelper(roomsList, swipeDeleteListener);

        setupRecyclerView();

        // Assigned directly instead of through setNextEnabled, so updateMenu runs for the new view
        // even when the value is unchanged.
        nextEnabled = hasNonEmptyRooms();
        updateMenu();

        return rootView;
    }

    public void runOrConfirmAbort(Runnable action) {
        // The action runs at once when a non-empty room exists or outside first run. Only a
        // first-run user with no non-empty room sees a non-cancelable abort confirmation, whose
        // confirm runs the action and whose cancel does nothing.
        if (hasNonEmptyRooms()) {
            action.run();
        } else {
            if (needsSetup()) {
                DialogManager dialogManager = DialogManager.getInstance();
                MainActivity mainActivity = this.activity;
                ConfirmDialog confirmationDialog = new ConfirmDialog(-1, R.string.Popup_AbortOnboarding);
                confirmationDialog.setPositiveButtonColor(R.color.red);
                confirmationDialog.setPositiveButtonText(R.string.Button_Abort);
                confirmationDialog.setCancelable(false);
                confirmationDialog.setOnConfirm(action);
                confirmationDialog.setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                });
                dialogManager.show(mainActivity, confirmationDialog);
            } else {
                action.run();
            }
        }
    }

    @Override
    protected int getMenuResId() {
        // The room_menu resource is used only when the screen was opened from onboarding.
        return isOnboarding() ? R.menu.room_menu : super.getMenuResId();
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // The Next item is consumed even while disabled, so a tap on it never falls through to the
        // base handler.
        if (menuItem.getItemId() == R.id.nextButton) {
            if (nextEnabled) {
                onNextButtonClicked();
            }
            return true;
        }
        return super.onMenuItemClick(menuItem);
    }

    public static RoomsFragment newInstance(ScreenSource screenSource) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("SCREEN_SOURCE", screenSource);

        RoomsFragment roomsFragment = new RoomsFragment();
        roomsFragment.setArguments(arguments);

        return roomsFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal here pairs with the add in onResume, so bridge updates refresh the list only
        // while the fragment is resumed.
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing before registering the listener gives a current list even if no bridge update
        // follows.
        refreshRooms();
        getBridgeEvents().getStateListeners().add(bridgeStateListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracked count includes empty rooms, because getAllRooms uses INCLUDE_EMPTY_ROOMS.
        Analytics.track(new RoomCountEvent(getAllRooms().size()));
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        refreshRooms();
    }
}
