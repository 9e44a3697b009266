/*
 * Lets the user edit one remote action: its name, its icon, and a set of rooms or zones, each with
 * a scene state. The screen is a single RecyclerView list that refreshItems rebuilds from scratch.
 * onCreate loads or creates the action and fills selectedRooms. After that, the room selection
 * screens, the scene picker, the icon dialog and swipe-to-remove each change selectedRooms or the
 * action, then call markModified and refreshItems. While the fragment is resumed, a bridge state
 * listener rebuilds the list on every bridge update. Saving goes through callbackHolder, which
 * points at this fragment only between onStart and onStop.
 */
package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ListItem.ItemClickListener;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.remoteaction.IconType;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.common.remoteaction.SceneType;
import com.philips.lighting.hue2.common.remoteaction.SceneTypeResolver;
import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.scene.SceneFilter;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.items.TextFormFieldItem;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;
import com.philips.lighting.hue2.widget.WidgetHelper;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
        SelectSceneFragment.SceneSelectionListener,
        RoutineEditView {

    /**
     * Filled by the ButterKnife binding in onViewCreated and set back to null when that binding is
     * unbound.
     */
    protected RecyclerView recyclerView;

    /**
     * One adapter for the whole screen; refreshItems replaces its whole item list, and
     * findNameField and executePendingAction read the current items from it.
     */
    private final ItemListAdapter adapter = new ItemListAdapter();

    /**
     * -1 marks a new action: isNewAction compares against this value, so it only changes when an
     * existing id came in the arguments.
     */
    private long remoteActionId = -1;
    /**
     * The group a new action was opened for, or -1; it is also passed to WidgetHelper to decide
     * whether a widget is being set up.
     */
    private int groupId = -1;
    /**
     * Maps a room or zone id to its scene state, where id 0 is shown as the home. Rows appear in
     * the bridge's room order, not in this map's order. onCreate replaces the whole map for an
     * existing action.
     */
    private Map<Integer, RoomState> selectedRooms = new LinkedHashMap<>();

    /**
     * Decides in onBackPressed whether a saved action is added as a widget or the user is asked to
     * pin one.
     */
    boolean saveAsWidget = false;

    /**
     * Builds selectedRooms from a stored action in onCreate.
     */
    private final SelectionCreator selectionCreator = new SelectionCreator();

    /**
     * Pointed at this fragment in onStart and cleared in onStop.
     */
    private final CallbackHolder callbackHolder = new CallbackHolder();

    private RemoteAction remoteAction;
    /**
     * Created lazily by getRefreshHandler, so pause and resume share one listener instance.
     */
    private RoomsRefresher refreshTask;
    /**
     * Once true it stays true for this fragment instance, so the battery banner appears at most
     * once however often the list is rebuilt.
     */
    private boolean batteryWarningShown;

    /**
     * Creates a new instance of this Fragment to edit a new remote action for a group.
     *
     * @param groupId the identifier of the group to assign the remote action to.
     */
    public static EditRemoteActionFragment newInstanceForGroup(int groupId) {
        Bundle arguments = new Bundle();
        // Read back in onCreate with -1 as the default.
        arguments.putInt("ARG_GROUP_ID", groupId);

        return createWithArguments(arguments);
    }

    /**
     * Creates a new instance of this Fragment to edit an existing remote action.
     */
    public static EditRemoteActionFragment newInstanceForRemoteAction(RemoteAction remoteAction) {
        Bundle arguments = new Bundle();
        // Only the id travels in the arguments; onCreate reloads the action from
        // RemoteActionRepository.
        arguments.putLong("ARG_REMOTE_ACTION_ID", remoteAction.getId());

        return createWithArguments(arguments);
    }

    private static EditRemoteActionFragment createWithArguments(Bundle arguments) {
        EditRemoteActionFragment fragment = new EditRemoteActionFragment();
        fragment.setArguments(MoreObjects.firstNonNull(arguments, new Bundle()));
        return fragment;
    }

    private void addDeleteButton(List<ListItem> items) {
        // A new action has nothing stored to delete, so it gets no delete row.
        if (!isNewAction()) {
            items.add(createDeleteItem());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_WidgetCreateTitle;
    }

    @Override
    protected String getTitle2DToolbar() {
        // An action being edited shows its name; a new one the screen's title.
        return isNewAction() || remoteAction == null ? super.getTitle2DToolbar() : remoteAction.getName();
    }

    private ListItem createDeleteItem() {
        ItemClickListener clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                MainActivity activity = getMainActivity();

                // The deleter reports whether the action was removed. On success the fragment is
                // marked invisible and the screen is backed out of; otherwise it stays visible.
                new RemoteActionDeleter(activity)
                        .deleteRemoteAction(remoteAction, (nuked) -> {
                    onVisibilityChanged(!nuked);
                    if (nuked) {
                        getMainActivity().onBackPressed();
                    }
                });
            }
        };

        // The "DeleteItemKey" flag marks the delete row.
        ListItemBuilder item = new ListItemBuilder().setTitleRes(R.string.Button_Delete);
        // The row is built for the current connection state; executePendingAction rebuilds it when
        // the connection changes.
        item.build(isConnected());
        item.setClickListener(clickListener);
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
    protected void save() {
        // Finishing the edit first lets a pending name change pass validation and reach
        // remoteAction before it is saved.
        findNameField().finishEditing();
        onPrepareUi();

        callbackHolder.save(remoteAction, selectedRooms);
    }

    @Override
    public boolean onBackPressed() {
        WidgetHelper widgetHelper = new WidgetHelper();

        // The base class handles back first. The widget step runs only if that was handled, a save
        // happened, a widget is available for groupId and the permission is granted; the hosting
        // activity is then finished.
        boolean superHandled = super.onBackPressed();

        MainActivity activity = getMainActivity();
        if (superHandled && saved && widgetHelper.isWidgetAvailable(activity, groupId) && widgetHelper
                .hasWidgetPermission(activity)) {
            if (saveAsWidget) {
                widgetHelper.addWidget(getMainActivity(), remoteAction);
            } else {
                widgetHelper.requestPin(activity, remoteAction);
            }
            activity.finish();
        }

        return superHandled;
    }

    /** Stored: the screen is left (a widget being set up gets the action). */
    @Override
    public void onRemoteActionSaved() {
        // Must be set before onBackPressed runs, because onBackPressed checks it to decide on the
        // widget step.
        saved = true;
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private boolean saved;

    private void addNameRow(List<ListItem> items) {
        TextFormFieldItem field = new TextFormFieldItem();

        // The loaded name serves as value, original value and hint, so the field can compare later
        // edits against it.
        String actionName = remoteAction.getName();
        field.setValue(actionName);
        field.setOriginalValue(actionName);
        field.setHint(actionName);
        field.setSingleLine(true);
        field.setEditable(true);
        field.setActionsListener(new FormFieldActionsListener() {

            @Override
            public void onTextChanged(String newText) {
                validate();
            }

            @Override
            public void onEditingStopped() {
                validate();
            }

            // Only valid text, 1 to 32 characters under the validator set below, is copied into
            // the action; invalid text leaves the action's previous name in place.
            private void validate() {
                if (field.isValid()) {
                    String newName = field.getValue();

                    remoteAction.setName(newName);
                    markModified();
                }
            }

        });
        field.setValidator(new TextLengthValidator(1, 32));

        items.add(field);
    }

    private void addIconRow(List<ListItem> items) {
        ListItemBuilder iconRowBuilder = new ListItemBuilder();

        // An Unknown icon is drawn as a transparent drawable, and the subtitle below explains that
        // no icon is set.
        Drawable drawable = remoteAction.getIcon() != IconType.Unknown
                         ? ContextCompat.getDrawable(activity, remoteAction.getIcon().drawableRes)
                         : new ColorDrawable(Color.TRANSPARENT);
        iconRowBuilder.setIcon(drawable);
        iconRowBuilder.setSubtitleRes(remoteAction.getIcon() != IconType.Unknown ? null : R.string.SelectIcon_NoIcon);
        iconRowBuilder.setTitleRes(R.string.Header_Icon);
        // Built with canChangeIcon(), the same way the delete row is built with the connection
        // state, because some scene combinations fix the icon.
        ListItemBuilder item = iconRowBuilder.build(canChangeIcon());
        item.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                showIconChooser(remoteAction.getIcon());
            }
        });

        items.add(item);
    }

    private void addWhenHeader(List<ListItem> items) {
        ListItemBuilder header = new ListItemBuilder();
        header.setTitleRes(R.string.Widgets_When);

        items.add(header);
    }

    private void addWhereRow(List<ListItem> items) {
        ListItemBuilder rowItem = createWhereSummary();

        rowItem.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                // The flag picks the screen: the HueAction activity returns its result through
                // onActivityResult, and the in-app SelectRoomFragment returns it through
                // onRoomsSelected.
                if (FeatureFlags.isEnabled(FeatureFlag.ZONE_WIDGETS)) {

                    WhatToControl statelabel = SelectResultParser.parse(new ArrayList<>(selectedRooms.keySet()), CurrentBridgeProvider.INSTANCE.getBridgeWrapper());
                    Intent intent = HueActionLauncher.INSTANCE.createIntent(getContext(), statelabel);
                    // indicate we want a result when the user is done selecting from this new screen.
                    startActivityForResult(intent, RESULT_SELECTED_ROOMS);

                } else {

                    SelectRoomFragment.Builder builder = new SelectRoomFragment.Builder(SelectRoomFragment.SelectionType.MULTIPLE);
                    builder.setActionBarTitle(R.string.Where);
                    builder.setBackNavigationEnabled(true);
                    builder.setAllowSelectHome(true);
                    builder.setSubHeaderText(R.string.Where_LimitExplanation);
                    builder.setPreselectedRoomList(new ArrayList<>(selectedRooms.keySet()));
                    // Limit to 4 selections
                    builder.setSelectLimit(4);
                    getNavigator().showSelectRoom(builder);
                }
            }
        });

        items.add(rowItem);
    }

    private void addRoomRows(List<ListItem> items, Bridge bridge) {
        // Without a bridge no room rows are added; the Where summary above is still shown.
        if (bridge == null) {
            return;
        }
        // Only rooms and zones found on the bridge and present in selectedRooms get a row, so a
        // selected id missing from the bridge gets none.
        for (Room roomItem : getRoomsAndZones(bridge)) {
            final int roomId = roomItem.getIdentifier();

            if (selectedRooms.containsKey(roomId)) {
                final RoomState roomState = selectedRooms.get(roomId);

                ListItemBuilder item = createRoomRow(roomItem, roomState, getBridge(), getMainActivity());
                item.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(ListItem clicked) {
                        SelectSceneFragment.SceneArgumentsBuilder builder = new SelectSceneFragment.SceneArgumentsBuilder();
                        builder.setRoomId(roomId);
                        // The picker opens on the room's current state, or on nothing if the room
                        // has no state yet.
                        builder.fromScene(roomState == null ? null : roomState.toScene());
                        builder.setResId(R.string.Widgets_SelectScene);
                        builder.setSelectionOptions(SceneFilter.of(SceneFilter.OffScene, SceneFilter.LastStateScene,
                                SceneFilter.DimScenes, SceneFilter.PictureScenes, SceneFilter.RecipeScenes));
                        getNavigator().showSelectScene(builder);
                    }
                });
                // Marks the row as removable; setupSwipeToRemove reads ARG_ROOM_ID back to know
                // which entry to drop.
                item.extras.putBoolean("isRemovable", true);
                item.extras.putInt("ARG_ROOM_ID", roomId);

                items.add(item);
            }
        }
    }

    private List<Room> getRoomsAndZones(Bridge bridge) {
        // Rooms, zones and the home group are collected together.
        List<Room> roomItems = new ArrayList<>();

        // Empty rooms and empty zones are left out; the home group is appended last.
        roomItems.addAll(getRoomRepository().getRooms(bridge, RoomFilter.EXCLUDE_EMPTY_ROOMS));
        for (Group zone : BridgeGroupsAndLightsKt.getZoneGroups(bridge, EmptyRoomFilter.EXCLUDE_EMPTY)) {
            roomItems.add(BridgeGroupsAndLightsKt.group2Room(bridge, zone));
        }
        roomItems.add(GroupUtils.createHomeRoom(bridge));

        return roomItems;
    }

    private static ListItemBuilder createRoomRow(Room roomItem, RoomState roomState,
            Bridge bridge, Context context) {
        // A room without a state is shown using a default RoomState.
        RoomState state = MoreObjects.firstNonNull(roomState, new RoomState());

        String roomName;
        // Identifier 0 is the home group built by GroupUtils.createHomeRoom, shown under the
        // My_Home string.
        if (roomItem.getIdentifier() == 0) {
            roomName = context.getResources().getString(R.string.My_Home);
        } else {
            roomName = roomItem.getName();
        }

        String text = state.getDescription();

        RoomStateFunction mapper = new RoomStateFunction(context, false);

        ListItemBuilder builder = new ListItemBuilder();
        builder.setTitle(roomName);
        builder.setSubtitle(text);
        builder.setIcon(mapper.apply(state));
        builder.setExtra(state);

        return builder;
    }

    private boolean canChangeIcon() {
        // resolve returns a scene type and an icon. For the three types listed the scenes fix the
        // icon; for example, one room with a default scene gives OneDefaultScene, so this returns
        // false and followDefaultSceneIcon applies that scene's icon.
        Pair<SceneType, IconType> result = SceneTypeResolver.resolve(selectedRooms.values());

        switch (result.first) {
            case OneDefaultScene:
            case MultipleSameDefaultScenes:
            case MultipleOnOffAndLastStateScenes:
                return false;
        }

        return true;
    }

    private boolean isNameValid() {
        TextFormFieldItem field = findNameField();
        return field.isValid();
    }

    /**
     * Returns the first text field in the adapter, which is the name row. Before the list exists
     * it returns a detached field with the action's name and the same 1 to 32 rule, so validation
     * still works; finishing an edit on that field changes nothing on screen.
     */
    private TextFormFieldItem findNameField() {
        for (ListItem input : adapter.getItems()) {
            if (input instanceof TextFormFieldItem) {
                return (TextFormFieldItem) input;
            }
        }
        TextFormFieldItem field = new TextFormFieldItem();
        field.setValue(remoteAction == null ? "" : remoteAction.getName());
        field.setValidator(new TextLengthValidator(1, 32));
        return field;
    }

    private boolean hasSelectedRooms() {
        return !selectedRooms.isEmpty();
    }

    /**
     * Returns Unit.INSTANCE for callers that expect a Kotlin Unit result.
     */
    protected Unit refreshItems() {
        adapter.setItems(buildItems());
        refreshSaveButton();

        return Unit.INSTANCE;
    }

    private List<ListItem> buildItems() {
        // The order of the calls below is the row order: name, icon, When header, Where summary,
        // one row per selected room, then delete.
        List<ListItem> itemCollection = new LinkedList<>();

        addNameRow(itemCollection);
        addIconRow(itemCollection);
        addWhenHeader(itemCollection);
        addWhereRow(itemCollection);
        addRoomRows(itemCollection, getBridge());
        addDeleteButton(itemCollection);

        // Show a warning banner if necessary to let the user know that a widget might not work due
        // to battery optimisation.
        BatteryWarningChecker batteryWarningChecker = new BatteryWarningChecker(getContext());
        // Checked on every rebuild; the banner and its analytics event come once a screen.
        if (!batteryWarningShown && batteryWarningChecker.isNeeded()) {
            batteryWarningShown = true;
            showBatteryWarning();
        }

        return itemCollection;
    }

    private ListItemBuilder createWhereSummary() {
        // The selected ids are resolved against the current bridge wrapper and formatted into the
        // Where subtitle.
        BridgeWrapper emulator = CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
        WhatToControl selection = SelectResultParser.parse(new ArrayList<>(selectedRooms.keySet()), emulator);
        Resources resources = getResources();
        String subtitle = WhereFormatter.format(selection, resources);

        ListItemBuilder rowItem = new ListItemBuilder();
        rowItem.setSubtitle(subtitle);
        rowItem.setTitleRes(R.string.Where_Bold);
        return rowItem;
    }

    @Override
    public void onIconSelected(IconType iconType) {
        // The icon is set without checking canChangeIcon; followDefaultSceneIcon may overwrite it
        // the next time the rooms change.
        remoteAction.setIcon(iconType);
        markModified();
        refreshItems();
    }

    @Override
    public void onRoomStateChanged(int id, RoomState roomState, int status) {
        // A null state is ignored. Otherwise put replaces any earlier state for the same id.
        if (roomState != null) {
            selectedRooms.put(id, roomState);

            followDefaultSceneIcon();
            markModified();
            refreshItems();
        }
    }

    /** The scene chosen for a room on the scene selection; none chosen leaves the room as it was. */
    @Override
    public void onSceneSelected(int roomId, Scene selectedScene, int conditionalStatus) {
        if (selectedScene != null) {
            onRoomStateChanged(roomId, RoomState.of(roomId, selectedScene), conditionalStatus);
        }
    }

    /** An action of default scenes only has their icon (the icon cannot be chosen then). */
    private void followDefaultSceneIcon() {
        if (!canChangeIcon()) {
            remoteAction.setIcon(SceneTypeResolver.resolve(selectedRooms.values()).second);
        }
    }

    /** Chooses the action's icon from a list. */
    private void showIconChooser(IconType current) {
        final IconType[] icons = IconType.values();
        String[] names = new String[icons.length];
        for (int i = 0; i < icons.length; i++) {
            // The names array is indexed by enum ordinal, so current.ordinal() below preselects
            // the current icon, and `which` maps back to the same IconType.
            names[i] = icons[i] == IconType.Unknown ? getString(R.string.SelectIcon_NoIcon) : getString(icons[i].nameRes);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Header_Icon)
                .setSingleChoiceItems(names, current.ordinal(), (dialog, which) -> {
                    dialog.dismiss();
                    onIconSelected(icons[which]);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onRoomsSelected(List<Integer> roomIds, Bundle extra) {
        // Example: with {1,2,3} selected and roomIds [2,4], toRemove becomes {1,3}. Room 2 keeps
        // its state and 4 is added at Bright. Duplicate ids are added only once because of the
        // containsKey check.
        Set<Integer> toRemove = new HashSet<>(selectedRooms.keySet());
        toRemove.removeAll(roomIds);

        selectedRooms.keySet().removeAll(toRemove);

        for (int roomId : roomIds) {
            if (!selectedRooms.containsKey(roomId)) {
                selectedRooms.put(roomId, createRoomItem(roomId));
            }
        }

        followDefaultSceneIcon();
        markModified();
        refreshItems();
    }

    /** A new room's state: its lights at the Bright level. */
    private RoomState createRoomItem(int roomId) {
        SceneDefaultType bright = SceneDefaultType.SceneDefaultTypeBright;
        return new RoomState(roomId, null, bright.getValue(), bright.getRecipe());
    }

    public void registerValidators() {
        // The first validator has no error action; the second shows a banner when no rooms are
        // selected.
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
        showNotification(new NotifBarMessageBuilder().setText(getString(R.string.ErrorBanner_NoRoomsSelected)));
    }

    /**
     * The request code that onActivityResult matches against the HueAction launch.
     */
    private static final int RESULT_SELECTED_ROOMS = 1986;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results are ignored.
        if (requestCode == RESULT_SELECTED_ROOMS && resultCode == Activity.RESULT_OK) {

            // parse resultBundle to get selected rooms, and call onRoomsSelected.
            onRoomsSelected(SelectResultParser.parse(data), new Bundle());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerValidators();

        // getArguments is always set by the factories, with either the action id or the group id,
        // and the missing key falls back to -1.
        remoteActionId = getArguments().getLong("ARG_REMOTE_ACTION_ID", -1);
        groupId = getArguments().getInt("ARG_GROUP_ID", -1);
        // Opened by the launcher to set up a widget: the action saved is that widget's.
        saveAsWidget = new WidgetHelper().isWidgetAvailable(getActivity(), groupId);

        if (isNewAction()) {
            remoteAction = new RemoteAction();
            remoteAction.setBridgeIdentifier(new BridgeIdentifierProvider().getIdentifier(getBridge()));
            remoteAction.setGroupId(groupId);

            String widgetName = getResources().getString(R.string.Widgets_Widget);
            remoteAction.setName(widgetName);
        } else {
            remoteAction = new RemoteActionRepository(getContext()).getById(remoteActionId);
            // remoteActionId keeps its value here, so the screen still treats the action as an
            // existing one.
            if (remoteAction == null) {
                // Deleted meanwhile: it is made anew.
                remoteAction = new RemoteAction();
                remoteAction.setBridgeIdentifier(new BridgeIdentifierProvider().getIdentifier(getBridge()));
            }

            // For a recreated action the selection is built from that empty action.
            selectedRooms = selectionCreator.createSelection(getBridge(), remoteAction);
        }

        // A new action for a room starts with that room.
        if (isNewAction() && groupId >= 0) {
            // Seeds the selection with the group at Bright, lets the icon follow the default
            // scene, and marks the action as modified.
            selectedRooms.put(groupId, createRoomItem(groupId));
            followDefaultSceneIcon();
            markModified();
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

        // Keeps the display on while this list is on screen.
        recyclerView.setKeepScreenOn(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));

        setupSwipeToRemove();
    }

    private void setupSwipeToRemove() {
        new RecyclerSelectionHelper(recyclerView, new RecyclerSelectionHelper.Callback() {

            @Override
            public void onItemRemoved(ListItem item, ResultCallback<Boolean> callback) {
                // A row without ARG_ROOM_ID gives -1, which removes nothing and reports false to
                // the helper; the list is rebuilt either way.
                int roomId = item.extras.getInt("ARG_ROOM_ID", -1);
                boolean removed = selectedRooms.remove(roomId) != null;

                callback.onResult(removed);

                refreshItems();

                if (removed) {
                    markModified();
                }
            }

        });
    }

    protected boolean isNewAction() {
        return remoteActionId == -1;
    }

    @Override
    public void onStart() {
        super.onStart();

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


        // Unregistering on pause and registering on resume means bridge updates rebuild the list
        // only while the fragment is resumed.
        getRefreshHandler().unregister(getContext());
    }

    protected RoomsRefresher getRefreshHandler() {
        if (refreshTask == null) {
            refreshTask = new RoomsRefresher();
        }

        return refreshTask;
    }

    /** Builds the list anew whenever the bridge's state came in, while registered. */
    protected class RoomsRefresher extends BridgeStateListener {
        private boolean registered;

        RoomsRefresher() {
            super("EditRemoteActionFragment");
        }

        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
            // The refresh is posted to the main thread, and skipped if the listener was
            // unregistered meanwhile or the view is gone.
            new BackgroundRunner().runOnMain(() -> {
                if (registered && getView() != null) {
                    refreshItems();
                }
                return Unit.INSTANCE;
            });
        }

        void register(Context context) {
            // The flag keeps the listener from being added twice and keeps unregister from
            // removing it when it was never added.
            if (!registered) {
                getBridgeManager().getBridgeStateListeners().add(this);
                registered = true;
            }
        }

        void unregister(Context context) {
            if (registered) {
                getBridgeManager().getBridgeStateListeners().remove(this);
                registered = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // The list is rebuilt once before registering, so it is current even if no bridge update
        // arrives.
        refreshItems();

        getRefreshHandler().register(getMainActivity());
    }

    @Override
    public void executePendingAction(ConnectionState2 connectionState) {
        super.executePendingAction(connectionState);
        // The delete row (absent for new actions) works only while connected.
        List<ListItem> items = adapter.getItems();
        for (int position = 0; position < items.size(); position++) {
            ListItem deleteItem = items.get(position);
            // Only the delete row carries DeleteItemKey; it is rebuilt for the new connection
            // state and swapped in at the same position.
            if (deleteItem instanceof ListItemBuilder && deleteItem.extras.getBoolean("DeleteItemKey", false)) {
                ((ListItemBuilder) deleteItem).build(isConnected());
                adapter.replaceItem(deleteItem, position);
            }
        }
    }

    private void showBatteryWarning() {
        // Shown together with the battery banner, so the event is tracked at most once per screen.
        Analytics.track(new AnalyticsEvent("add_widget"));
        showNotification(new NotifBarMessageBuilder().setText(getString(R.string.WarningBanner_BatteryOptimisationWidgets)));
    }

}
