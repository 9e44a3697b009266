package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.RoomEntry;
import com.philips.lighting.hue2.adk.common.room.RoomFinder;
import com.philips.lighting.hue2.adk.common.room.RoomItem;
import com.philips.lighting.hue2.adk.common.room.RoomQuery;
import com.philips.lighting.hue2.adk.common.room.ZoneEntry;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ListItem.ItemClickListener;
import com.philips.lighting.hue2.common.list.decoration.DeleteItemDecoration;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.remoteaction.IconType;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.common.remoteaction.SceneType;
import com.philips.lighting.hue2.common.remoteaction.SceneTypeResolver;
import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.scene.SceneFilter;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.formatting.RoomTextFormatter;
import com.philips.lighting.hue2.fragment.routines.WhereFormatter;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.SelectionFragment.SceneSelectionBuilder;
import com.philips.lighting.hue2.fragment.settings.SelectionFragment.SelectionListener;
import com.philips.lighting.hue2.fragment.settings.items.HeaderItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SummaryItem;
import com.philips.lighting.hue2.fragment.settings.items.delete.DeleteItem;
import com.philips.lighting.hue2.fragment.settings.items.icon.RoomStateFunction;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.util.BatteryWarningChecker;
import com.philips.lighting.hue2.util.BundleBuilder;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.banner.BannerHelper;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;
import com.philips.lighting.hue2.view.formfield.text.TextFormField;
import com.philips.lighting.hue2.view.formfield.validation.LengthValidator;
import com.philips.lighting.hue2.widget.WidgetHelper;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;
import huecore.shared.model.lights.BrightnessLevel;
import huecore.shared.model.lights.RoomZoneDirections;

import g.s;
import g.u.h_2;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Responsible for editing a remote action. Either creating a new remote action or editing an
 * existing remote action.
 */
public class EditRemoteActionFragment
        extends BaseRoutineFragment
        implements RemoteActionCallbacks,
        SelectionListener,
        RoutineEditView {

    protected RecyclerView recyclerView;

    private final ItemListAdapter adapter = new ItemListAdapter();

    /**
     * The value -1 marks a new, unsaved action, and isNewAction depends on it. Only
     * newInstanceForRemoteAction supplies a real id.
     */
    private long remoteActionId = -1;
    /**
     * Stays -1 for existing actions, because only newInstanceForGroup writes ARG_GROUP_ID.
     */
    private int groupId = -1;
    /**
     * Maps a room or zone id to its chosen state. Id 0 is shown as the home row. onCreate replaces
     * this map for existing actions, so no other object should keep a reference to the earlier
     * one.
     */
    private Map<Integer, RoomState> selectedRooms = new HashMap<>();

    boolean saveAsWidget = false;

    private final SelectionCreator selectionCreator = new SelectionCreator();

    private final CallbackHolder callbackHolder = new CallbackHolder();

    private RemoteAction remoteAction;
    private RoomZoneDirections refreshTask;

    /**
     * Creates a new instance of this Fragment to edit a new remote action for a group.
     *
     * @param groupId the identifier of the group to assign the remote action to.
     */
    public static EditRemoteActionFragment newInstanceForGroup(int groupId) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.put("ARG_GROUP_ID", groupId);

        return createWithArguments(bundleBuilder.build());
    }

    /**
     * Creates a new instance of this Fragment to edit an existing remote action.
     */
    public static EditRemoteActionFragment newInstanceForRemoteAction(RemoteAction remoteAction) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.put("ARG_REMOTE_ACTION_ID", remoteAction.getId());

        return createWithArguments(bundleBuilder.build());
    }

    private static EditRemoteActionFragment createWithArguments(Bundle arguments) {
        EditRemoteActionFragment fragment = new EditRemoteActionFragment();
        // Ensures getArguments() in onCreate is never null. Missing keys then fall back to -1.
        fragment.setArguments(MoreObjects.firstNonNull(arguments, new Bundle()));
        return fragment;
    }

    private void addDeleteButton(List<ListItem> items) {
        if (!isNewAction()) {
            items.add(createDeleteItem());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_WidgetCreateTitle;
    }

    @Override
    protected String getActionSubtitle() {
        return isNewAction() ? "" : super.getActionSubtitle();
    }

    private ListItem createDeleteItem() {
        ItemClickListener clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                MainActivity activity = getMainActivity();

                new RemoteActionDeleter(activity, activity.getViewComponent())
                        .deleteRemoteAction(remoteAction, (nuked) -> {
                    onVisibilityChanged(!nuked);
                    if (nuked) {
                        getMainActivity().onBackPressed();
                    }
                });
            }
        };

        // The "DeleteItemKey" flag is what DeleteItemDecoration and onBridgeStateChanged look for.
        // Both places must use the same key.
        ListItem item = new DeleteItem(clickListener, getDeleteItemStyle(), R.string.Button_Delete, 6);
        item.extras.putBoolean("DeleteItemKey", true);
        return item;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleNow) {
        super.onVisibilityChanged(isVisibleNow);
    }

    @Override
    protected void onPrepareUi() {
        super.onPrepareUi();
    }

    @Override
    protected void saveRemoteAction() {
        // The name field finishes editing first, and only then are the action and the current room
        // map handed to the save callback.
        findNameField().finishEditing();
        onPrepareUi();

        callbackHolder.save(remoteAction, selectedRooms);
    }

    @Override
    public boolean onNavigateBack() {
        WidgetHelper widgetHelper = new WidgetHelper();

        // Widget placement runs only when the base class handled the back press. It then finishes
        // the host activity.
        boolean superHandled = super.onNavigateBack();

        MainActivity activity = getMainActivity();
        if (superHandled && widgetHelper.isWidgetAvailable(activity, groupId) && widgetHelper
                .hasWidgetPermission(activity)) {
            if (saveAsWidget) {
                widgetHelper.addWidget(getMainActivity(), groupId);
            } else {
                widgetHelper.requestPin(activity, groupId);
            }
            activity.finish();
        }

        return superHandled;
    }

    private void addNameRow(List<ListItem> items) {
        TextFormField field = new TextFormField();

        String actionName = remoteAction.getName();
        field.setText(actionName);
        field.setHint(actionName);
        field.setSingleLine(true);
        field.setEditable(true);
        field.setActionsListener(new ActionsListener() {

            @Override
            public void onTextChanged(String newText) {
                validate();
            }

            @Override
            public void onEditorDone() {
                validate();
            }

            // Only a name the field reports as valid is written to the action. Invalid text leaves
            // the previous name in place.
            private void validate() {
                if (field.isValid()) {
                    String newName = field.getText();

                    remoteAction.setName(newName);
                    updateSaveState();

                    notifyChanged();
                }
            }

        });
        // The bounds 1 and 32 are passed to the length check that validate() relies on.
        field.addValidator(new LengthValidator(1, 32));

        items.add(field);
    }

    private void addIconRow(List<ListItem> items) {
        ListItemBuilder iconRowBuilder = ListItemFactory.create();

        // Unknown has no drawable resource, so a transparent placeholder and a "no icon" subtitle
        // are shown instead.
        Drawable drawable = remoteAction.getIcon() != IconType.Unknown
                         ? ContextCompat.getDrawable(activity, remoteAction.getIcon().drawableRes)
                         : new ColorDrawable(Color.TRANSPARENT);
        iconRowBuilder.setIcon(drawable);
        iconRowBuilder.setSubtitleRes(remoteAction.getIcon() != IconType.Unknown ? null : R.string.SelectIcon_NoIcon);
        iconRowBuilder.setTitleRes(R.string.Header_Icon);
        // Whether the icon row is changeable depends on canChangeIcon, which reads the current
        // room selection.
        ListItem item = iconRowBuilder.build(canChangeIcon());
        item.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                getNavigator().navigateTo(remoteAction.getIcon());
            }
        });

        items.add(item);
    }

    private void addWhenHeader(List<ListItem> items) {
        SettingsItem header = new HeaderItem();
        header.setTitleRes(R.string.Widgets_When);

        items.add(header);
    }

    private void addWhereRow(List<ListItem> items) {
        ListItem rowItem = createWhereSummary();

        rowItem.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                // With the flag on, a separate activity returns its result under
                // RESULT_SELECTED_ROOMS. Without it, a fragment allows at most four selections.
                // Both screens start from the current selection.
                if (FeatureFlags.isEnabled(FeatureFlag.ZONE_WIDGETS)) {

                    WhatToControl statelabel = SelectResultParser.parse(h_2.i(selectedRooms.keySet()), CurrentBridgeProvider.INSTANCE.getBridgeWrapper());
                    Intent intent = HueActionLauncher.Intents.create(getContext(), statelabel);
                    // indicate we want a result when the user is done selecting from this new screen.
                    startActivityForResult(intent, RESULT_SELECTED_ROOMS);

                } else {

                    SelectRoomFragment.Builder builder = new SelectRoomFragment.Builder(SelectRoomFragment.SelectionMode.MULTIPLE);
                    builder.setActionBarTitle(R.string.Where);
                    builder.setBackNavigationEnabled(true);
                    builder.setAllowSelectHome(true);
                    builder.setSubHeaderText(R.string.Where_LimitExplanation);
                    builder.setPreselectedRoomList(h_2.i(selectedRooms.keySet()));
                    // Limit to 4 selections
                    builder.setSelectLimit(4);
                    getNavigator().navigateTo(builder);
                }
            }
        });

        items.add(rowItem);
    }

    private void addRoomRows(List<ListItem> items, BridgeWrapper bridge) {
        // Rows follow bridge order: rooms, then zones, then the home group, not the order of
        // selection. A selected id that does not match a non-empty room, zone or the home group
        // gets no row, but it stays in selectedRooms.
        for (RoomItem roomItem : getRoomsAndZones(bridge)) {
            final int roomId = roomItem.getIdentifier();

            if (selectedRooms.containsKey(roomId)) {
                final RoomState roomState = selectedRooms.get(roomId);

                ListItem item = createRoomRow(roomItem, roomState, getRoomTextFormatter(), getBridge(),
                        getMainActivity().getHuePlayApplication());
                item.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(ListItem clicked) {
                        SceneSelectionBuilder builder = new SceneSelectionBuilder();
                        builder.setRoomId(roomId);
                        // Captures the state at build time. The click stays current because the
                        // rows are rebuilt on every refresh.
                        builder.setRoomState(roomState);
                        builder.setTitleRes(R.string.Widgets_SelectScene);
                        builder.setSceneFilter(SceneFilter.of(SceneFilter.OffScene, SceneFilter.LastStateScene,
                                SceneFilter.DimScenes, SceneFilter.PictureScenes, SceneFilter.RecipeScenes));
                        getNavigator().navigateTo(builder);
                    }
                });
                // onRemove reads these extras to find which selection entry to drop.
                item.extras.putBoolean("isRemovable", true);
                item.extras.putInt("ARG_ROOM_ID", roomId);

                items.add(item);
            }
        }
    }

    private List<RoomItem> getRoomsAndZones(BridgeWrapper bridge) {
        // Left untyped because room entries, zone entries and the home group are collected
        // together as RoomItems.
        List roomItems = new ArrayList<>();

        RoomQuery query = new RoomQuery.Builder(getContext())
                .withIdentifier(bridge.getIdentifier());
        List<RoomEntry> rooms = RoomFinder.findRooms(bridge.getRooms(EmptyRoomFilter.EXCLUDE_EMPTY), query.forRooms());
        List<ZoneEntry> zones = RoomFinder.findZones(bridge.getZones(EmptyRoomFilter.EXCLUDE_EMPTY), query.forZones());

        roomItems.addAll(rooms);
        roomItems.addAll(zones);
        roomItems.add(bridge.getHomeGroup());

        return roomItems;
    }

    private static ListItemBuilder createRoomRow(RoomItem roomItem, RoomState roomState,
            RoomTextFormatter textFormatter, Bridge bridge, Context context) {
        // A missing state is shown as a default RoomState instead of failing.
        RoomState state = MoreObjects.firstNonNull(roomState, new RoomState());

        String roomName;
        // Identifier 0 is the home group, which uses the "My Home" label instead of a group name.
        if (roomItem.getIdentifier() == 0) {
            roomName = context.getResources().getString(R.string.My_Home);
        } else {
            roomName = roomItem.getName();
        }

        String text = state.getDescription();

        RoomStateFunction mapper = new RoomStateFunction(context, false);

        ListItemBuilder builder = ListItemFactory.create();
        builder.setTitle(roomName);
        builder.setSubtitle(text);
        builder.setIcon(mapper.apply(state));
        builder.setExtra(state);

        textFormatter.format(state, bridge);

        return builder;
    }

    private boolean canChangeIcon() {
        // The icon stays locked for the three scene-type results listed below. Any other result
        // allows changing it.
        Pair<SceneType, ?> result = SceneTypeResolver.resolve(selectedRooms.values());

        switch (result.first) {
            case OneDefaultScene:
            case MultipleSameDefaultScenes:
            case MultipleOnOffAndLastStateScenes:
                return false;
        }

        return true;
    }

    private boolean isNameValid() {
        TextFormField field = findNameField();
        return field.isValid();
    }

    private TextFormField findNameField() {
        // Falls back to a new, unattached field when the list has not been built yet. Callers
        // therefore always get a field, never null.
        return (TextFormField) Iterators.tryFind(adapter.getItems().iterator(), new Predicate<ListItem>() {

            @Override
            public boolean apply(ListItem input) {
                return input instanceof TextFormField;
            }

        }).or(new TextFormField());
    }

    private boolean hasSelectedRooms() {
        return !selectedRooms.isEmpty();
    }

    /**
     * Rebuilds the whole list from the current state. It is called on resume, after a swipe
     * removal and by the refresh handler.
     */
    protected s refreshItems() {
        adapter.setItems(buildItems());

        return s.a;
    }

    private Iterable<? extends ListItem> buildItems() {
        // The name field must stay in this list, because findNameField and isNameValid look it up
        // here.
        List<ListItem> itemCollection = new LinkedList<>();

        addNameRow(itemCollection);
        addIconRow(itemCollection);
        addWhenHeader(itemCollection);
        addWhereRow(itemCollection);
        addRoomRows(itemCollection, getBridgeWrapper());
        addDeleteButton(itemCollection);

        // Show a warning banner if necessary to let the user know that a widget might not work due
        // to battery optimisation.
        BatteryWarningChecker batteryWarningChecker = new BatteryWarningChecker(getContext());
        // Checked on every rebuild, so the banner and its analytics event can repeat.
        if (batteryWarningChecker.isNeeded()) {
            showBatteryWarning();
        }

        return itemCollection;
    }

    private ListItem createWhereSummary() {
        BridgeWrapper emulator = CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
        WhatToControl selection = SelectResultParser.parse(h_2.i(selectedRooms.keySet()), emulator);
        Resources resources = getResources();
        String subtitle = WhereFormatter.format(selection, resources);

        SettingsItem rowItem = new SummaryItem();
        rowItem.setSubtitle(subtitle);
        rowItem.setTitleRes(R.string.Where_Bold);
        return rowItem;
    }

    @Override
    public void onIconSelected(IconType iconType) {
        remoteAction.setIcon(iconType);
        updateSaveState();

        notifyChanged();
    }

    @Override
    public void onRoomStateChanged(int id, RoomState roomState, int status) {
        // A null state is ignored, and any existing entry is kept.
        if (roomState != null) {
            selectedRooms.put(id, roomState);

            updateSaveState();
            notifyChanged();
        }
    }

    @Override
    public void onRoomsSelected(List<Integer> roomIds, Bundle extra) {
        // Reconciles the selection with the returned ids. Dropped ids are removed, new ids get a
        // freshly built state, and ids already present keep their chosen scene. For example, with
        // {1, 2} selected and [2, 3] returned, 1 is dropped, 2 is unchanged and 3 is added.
        Set<Integer> toRemove = new HashSet<>(selectedRooms.keySet());
        toRemove.removeAll(roomIds);

        selectedRooms.keySet().removeAll(toRemove);

        for (int roomId : roomIds) {
            if (!selectedRooms.containsKey(roomId)) {
                selectedRooms.put(roomId, createRoomItem(roomId));
            }
        }

        updateSaveState();
        notifyChanged();
    }

    /**
     * A group the bridge no longer reports as a room or zone gets its state from the bridge cache.
     * Otherwise the state is built from the group's lights at the Bright level.
     */
    private RoomState createRoomItem(int roomId) {
        com.philips.lighting.hue.sdk.wrapper.domain.Bridge bridge = getBridge();

        Room bridgeRoom = BridgeGroupsAndLightsKt.getRoomOrZone(bridge, roomId);

        if (bridgeRoom == null) {
            return new ScheduleTextFormatter().format(new BridgeCacheHelper().getCacheFor(bridge), roomId,
                    getResources());
        }

        return new ScheduleTextFormatter().format(bridgeRoom.getLights(), BrightnessLevel.Bright, roomId,
                true, getResources());
    }

    /**
     * The name check has no error action. An empty room selection shows the no-rooms banner.
     */
    public void registerValidators() {
        addValidator(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return isNameValid();
            }

        }, null);

        addValidator(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return hasSelectedRooms();
            }

        }, new Runnable() {

            @Override
            public void run() {
                showNoRoomsError();
            }

        });
    }

    private void showNoRoomsError() {
        showNotification(new NotifBarMessageBuilder().setMessage(getString(R.string.ErrorBanner_NoRoomsSelected)));
    }

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int RESULT_SELECTED_ROOMS = 1986;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request replaces the selection. A cancel keeps it.
        if (requestCode == RESULT_SELECTED_ROOMS && resultCode == Activity.RESULT_OK) {

            // parse resultBundle to get selected rooms, and call onRoomsSelected.
            onRoomsSelected(SelectResultParser.parse(data), new Bundle());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerValidators();

        // Absent keys give -1, which makes isNewAction true when no action id was passed.
        remoteActionId = getArguments().getLong("ARG_REMOTE_ACTION_ID", -1);
        groupId = getArguments().getInt("ARG_GROUP_ID", -1);

        if (isNewAction()) {
            remoteAction = new RemoteAction();
            remoteAction.setBridgeIdentifier(new BridgeIdentifierProvider().getIdentifier(getBridge()));
            remoteAction.setGroupId(groupId);

            String widgetName = getResources().getString(R.string.Widgets_Widget);
            remoteAction.setName(widgetName);
        } else {
            remoteAction = getRemoteActionRepository().getById(remoteActionId);

            // Parse all selected rooms for this remote action.
            BridgeSettings bridgeSettings = getCommonComponent().getBridgeComponent()
                    .getBridgeSettings();
            // An existing action's selection is rebuilt from its stored data.
            selectedRooms = selectionCreator.createSelection(getBridge(), remoteAction,
                    bridgeSettings);
        }

        // Only new actions refresh the save state here.
        if (isNewAction()) {
            updateSaveState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view_only, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setKeepScreenOn(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.addItemDecoration(new DeleteItemDecoration(getMainActivity(), new Predicate<ListItem>() {

            @Override
            public boolean apply(ListItem item) {
                return item != null && item.extras.getBoolean("DeleteItemKey", false);
            }

        }));

        setupSwipeToRemove();
    }

    private void setupSwipeToRemove() {
        new RecyclerSelectionHelper(recyclerView, new RecyclerSelectionHelper.Callback() {

            @Override
            public void onItemRemoved(ListItem item, ResultCallback<Boolean> callback) {
                // An item without a room id yields -1. Nothing is removed then, and the callback
                // gets false.
                int roomId = item.extras.getInt("ARG_ROOM_ID", -1);
                boolean removed = selectedRooms.remove(roomId) != null;

                callback.onResult(removed);

                refreshItems();

                notifyChanged();
                updateSaveState();
            }

        });
    }

    protected boolean isNewAction() {
        return remoteActionId == -1;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The holder references this fragment only between onStart and onStop.
        callbackHolder.setFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        callbackHolder.setFragment(null);
    }

    @Override
    public void onPause() {
        super.onPause();


        getRefreshHandler().unregister(getContext());
    }

    protected RoomZoneDirections getRefreshHandler() {
        if (refreshTask == null) {
            // Created once, so register and unregister always act on the same instance.
            refreshTask = new RoomZoneDirections(input -> refreshItems());
        }

        return refreshTask;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The list is built before the refresh handler is registered.
        refreshItems();

        getRefreshHandler().register(getMainActivity());
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // Absent for new actions, because they have no delete row.
        ListItem deleteItem = adapter.findByTag("DeleteItemKey");

        if (deleteItem != null) {
            deleteItem.setStyle(getDeleteItemStyle());
            adapter.replaceItem(deleteItem, deleteItem.getPosition());
        }
    }

    private void showBatteryWarning() {
        Analytics.track(new AnalyticsEvent("add_widget"));
        showNotification(BannerHelper.Factory.create(getContext(), R.string.WarningBanner_BatteryOptimisationWidgets));
    }

}
