/*
 * Runs a screen that edits one room's name, type, default-scene option and set of lights, then
 * hands the room to RoomEditor to save. onCreate resolves the room from the arguments, using a
 * placeholder with identifier -1 when no id is given. onCreateView binds the list and fills the
 * adapter through buildItems. Later clicks and checks change the shared `room`,
 * `defaultScenesChecked` and row check states, and updateLightSelection replaces the room's lights
 * with the checked ones. saveRoom applies the name and calls updateRoomView, and RoomEditor
 * reports back through onRoomSaved and onSaveCompleted. An onboarding overlay is offered after
 * layout while its preference says it has not been shown yet.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeHelperV2;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.LightPointKt;
import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.RoomEvents;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.feature.SceneFeatureChecker;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.domain.util.LightFinder;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.items.CheckableItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;
import com.philips.lighting.hue2.fragment.settings.roomclass.RoomClassConsumer;
import com.philips.lighting.hue2.fragment.settings.room.RoomEditor;
import com.philips.lighting.hue2.scene.defaults.RoomScenesHelper;
import com.philips.lighting.hue2.util.DrawableTinter;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.ViewTreeLayoutListener;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;
import com.philips.lighting.hue2.view.formfield.text.TextFormField;
import com.philips.lighting.hue2.view.formfield.validation.RoomIdFormField;
import com.philips.lighting.hue2.OverlayManager;
import com.philips.lighting.hue2.view.overlay.OverlayAlignment;
import com.philips.lighting.hue2.view.overlay.OverlayEdge;
import com.philips.lighting.hue2.view.overlay.OverlayItem;

import hue.libraries.hueaction.GroupListIconArgs;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Fragment used to create a room or change the settings of an existing one.
 */
public class EditRoomFragment extends BaseRoutineFragment implements RoomEditor.Callback, RoomClassConsumer {

    /**
     * Argument key for the room identifier; onCreate reads it with a default of -1, which selects
     * the new-room placeholder.
     */
    private static final String EXTRA_ROOM_ID = "roomId";
    /**
     * Request code for the room icon picker; onActivityResult handles only results carrying this
     * code.
     */
    private static final int ICON_SELECTION_REQUEST = 200;
    /**
     * Argument key for a list of light unique ids that createLightItems pre-checks when they are
     * assignable and not already in the room.
     */
    private static final String EXTRA_NEW_LIGHT = "EXTRA_NEW_LIGHT";

    /**
     * Extras flag put on the default-scenes row so findDefaultScenesItem can find it among the
     * adapter's items.
     */
    private static final String ADD_DEFAULT_SCENES_ITEM_KEY = "ADD_DEFAULT_SCENES_ITEM_KEY";

    /**
     * Read from the "sensorIdentifier" argument; when non-empty, onRoomSaved shows the sensor
     * notification and navigates back instead of calling onBackPressed.
     */
    String sensorIdentifier;
    /**
     * Always the first list item, so refreshNameItem can notify position 0.
     */
    private final TextFormField nameField = new TextFormField();
    InputMethodManager inputMethodManager;
    private RoomClassLabels roomClassLabels;
    protected RecyclerView editRoomContentListView;
    protected ItemListAdapter adapter;
    /**
     * Fixed in onCreate; buildItems adds the default-scenes checkbox only when this is true.
     */
    boolean hasDefaultScenesItem = false;
    /**
     * Set on the first toggle of the default-scenes box; until then a new room with lights shows
     * the box checked.
     */
    boolean defaultScenesTouched = false;
    private Room room;
    private RoomEditor roomEditor;
    /**
     * Light rows from the most recent buildItems; showOverlays uses their count to pick the row to
     * point at.
     */
    private Collection<ListItem> lightItems = Collections.emptyList();
    private List<String> newLightIds = Collections.emptyList();
    private boolean defaultScenesChecked = false;
    /**
     * Computed when the type row is clicked: true if the name still equals the label of the
     * current class, so picking a new class also replaces the name with the new label.
     */
    private boolean roomTypeChanged = false;
    /**
     * Empty for new rooms, which keeps saveRoom from tracking a rename for them.
     */
    private String initialName = "";
    /**
     * Kept so onStop can unregister the same global layout listener that onStart added.
     */
    private ViewTreeLayoutListener layoutListener;

    /**
     * Create a {@link EditRoomFragment}.
     *
     * @return A fragment to edit the room with the given identifier.
     */
    public static EditRoomFragment newInstance(int roomId) {
        // Only the room id goes into the arguments; the other argument keys read in onCreate fall
        // back to their defaults.
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_ROOM_ID, roomId);
        return createWithArguments(arguments);
    }

    private static EditRoomFragment createWithArguments(Bundle arguments) {
        EditRoomFragment editRoomFragment = new EditRoomFragment();
        editRoomFragment.setArguments(arguments);
        return editRoomFragment;
    }

    @Override
    public void onSaveClicked() {
        Timber.d("SAVEROOM: EditRoomFragment is saving the room");
        // Saving state starts before RoomEditor reports back through onRoomSaved and
        // onSaveCompleted.
        startSaving();
        showNotification(new NotifBarMessageBuilder().setText(getString(R.string.Notification_SaveRoomTime)));
    }

    @Override
    public void onRoomSaved(final int roomId) {
        Timber.i("SAVEROOM: EditRoomFragment is done saving the room");
        if (!Strings.isNullOrEmpty(sensorIdentifier)) {
            showNotification(sensorIdentifier, roomId);
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onSaveCompleted(boolean wasAnySaved, List<HueError> errors) {
        // Saving state ends first; the message is generic when every error is TOO_MANY_SCENES,
        // otherwise it is built from the error list.
        finishSaving(wasAnySaved);
        if (hasOnlyTooManyScenesErrors(errors)) {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.GENERIC, getResources()));
        } else {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.fromErrors(errors), getResources()));
        }
    }

    /**
     * Returns false at the first error that is not a ClipError of type TOO_MANY_SCENES; an empty
     * list yields true.
     */
    private boolean hasOnlyTooManyScenesErrors(List<HueError> errors) {
        for (HueError hueError : errors) {
            if (!(hueError instanceof ClipError) || ((ClipError) hueError).getErrorType() != ErrorType.TOO_MANY_SCENES) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected String getScreenTitle() {
        return room.getName();
    }

    public String getNameText() {
        return nameField.getText();
    }

    @Override
    protected void saveRoom() {
        // The name must be on the room before the toolbar title and the rename check read
        // room.getName().
        applyNameToRoom();

        getHostActivity().setToolbarTitle(getScreenTitle());

        // Counts as a rename only for an existing room whose saved name differs from the name
        // loaded in onCreate.
        if (!Strings.isNullOrEmpty(initialName) && !initialName.equals(room.getName())) {
            Analytics.track(RoomEvents.ROOM_RENAMED);
        }

        hideKeyboard();
        // Passes the edited room and the default-scenes choice to RoomEditor.
        updateRoomView();
    }

    protected boolean isNewRoom() {
        // The placeholder class is the only marker of a room that does not exist yet.
        return room instanceof NewRoomPlaceholder;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        roomClassLabels = RoomClassLabels.INSTANCE;
        // A new RoomEditor per attach reports to this fragment; onDetach clears the callback
        // again.
        roomEditor = new RoomEditor(getResources(), getRoomRepository());
        roomEditor.setCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the name check together with refreshNameItem, which redraws the name row.
        addValidation(this::isNameValid, this::refreshNameItem);

        Bundle arguments = getArguments();

        // -1 means no room id was passed, so a new room is created.
        int roomId = arguments.getInt(EXTRA_ROOM_ID, -1);
        sensorIdentifier = arguments.getString("sensorIdentifier", "");
        // firstNonNull keeps newLightIds non-null when the argument is absent.
        newLightIds = MoreObjects.firstNonNull(arguments.getStringArrayList(EXTRA_NEW_LIGHT), Collections.emptyList());

        // Iterables.find throws NoSuchElementException when no room on the bridge has the
        // requested identifier.
        room = (roomId == -1) ? new NewRoomPlaceholder(getResources()) : Iterables.find(getRooms(), candidate -> candidate.getIdentifier() == roomId);
        initialName = !isNewRoom() ? room.getName() : "";
        nameField.setText(initialName);
        nameField.setHint(initialName);
        nameField.setEditable(true);
        nameField.setShowError(true);
        nameField.setActionsListener(new NameChangeListener());
        // The validator receives the room's identifier, -1 for the placeholder.
        nameField.setValidator(new RoomIdFormField(getRoomRepository(), room.getIdentifier()));

        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Sets the hint to the class label for new rooms; the adapter is still null here, so only
        // the field changes.
        refreshNameField();

        BridgeWrapper bridge = getBridgeWrapper();

        // Checked when RoomScenesHelper reports that no scenes can be added to this room.
        defaultScenesChecked = !RoomScenesHelper.canAddScenes(bridge, room);

        // && binds tighter than ||, so the row exists only without the scene feature and when the
        // room is new or defaultScenesChecked is true.
        hasDefaultScenesItem = !isSceneFeatureAvailable() && isNewRoom() || !isSceneFeatureAvailable() && defaultScenesChecked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_room, container, false);

        // Assigns editRoomContentListView; it must run before the list is configured below.
        unbinder = ButterKnife.bind(this, view);

        editRoomContentListView.addItemDecoration(new SpacingItemDecoration(getContext()));
        editRoomContentListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemListAdapter();
        editRoomContentListView.setAdapter(adapter);
        refreshItems();

        // For the onboarding case, every checkable row is checked before onInitialSelection runs.
        if (shouldShowOverlays()) {
            checkLightItems();
            onInitialSelection();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes any overlay still showing when the fragment goes away.
        OverlayManager overlayManager = activity.getOverlayController();

        if (overlayManager != null) {
            overlayManager.dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Save results arriving after detach then have no fragment to call.
        roomEditor.setCallback(null);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Validation runs before the rows are rebuilt.
        validate();

        // Rebuilding resets light check states to the current room membership.
        refreshItems();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The overlay listener is added only with a view, the scene feature available and no room
        // at all on the bridge, counting empty rooms.
        if (getView() != null && isSceneFeatureAvailable() && !BridgeGroupsAndLightsKt.hasRoom(getBridge(), EmptyRoomFilter.INCLUDE_EMPTY)) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeLayoutListener(getView()) {
                @Override
                public void onViewLaidOut() {
                    showOverlays();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Unregisters the listener from onStart and drops it so a later onStop does not remove it
        // twice.
        if (getView() != null && layoutListener != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

        super.onStop();
    }

    protected void applyNameToRoom() {
        room.setName(getNameText());
    }

    private boolean isNameValid() {
        // Uses the RoomIdFormField validator set in onCreate.
        return nameField.getValidator().isValid(getNameText());
    }

    public void updateRoomView() {
        // Default scenes are requested for a new room when the scene feature exists, or whenever
        // the box is checked.
        boolean showDefaultScenesItem = (isNewRoom() && isSceneFeatureAvailable()) || defaultScenesChecked;
        roomEditor.save(room, showDefaultScenesItem, getHostActivity(), getHostActivity());
    }

    protected void refreshNameItem() {
        nameField.refresh();
        // Position 0 is always the name field in buildItems.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the icon picker is used; the chosen class comes from the
        // serializable extra.
        if (requestCode == ICON_SELECTION_REQUEST && resultCode == Activity.RESULT_OK) {
            GroupClass groupClass = (GroupClass) data.getSerializableExtra("GROUP_ICON_SELECTION_RESULT");

            onRoomTypeSelected(groupClass);
        }
    }

    /** A class chosen in the grid of room classes. */
    @Override
    public void consume(GroupClass roomClass) {
        // A class picked in the grid goes through the same path as one returned by the icon
        // picker.
        onRoomTypeSelected(roomClass);
    }

    private void onRoomTypeSelected(GroupClass groupClass) {

        // Any type choice marks the screen as changed, even if the class stays the same.
        markAsChanged();

        // roomTypeChanged keeps its last value from a type-row click.
        if (roomTypeChanged) {
            String roomName = getContext().getString(roomClassLabels.labelFor(groupClass));
            nameField.setText(roomName);
            nameField.setDescription(roomName);
        }

        // The class is set before refreshNameField so the hint uses the new label.
        room.setGroupClass(groupClass);
        refreshNameField();
        updateSaveButton();

        // Rebuilds the rows so the type row's subtitle shows the new class.
        refreshItems();

        refreshToolbar();

        nameField.refresh();
    }

    // A new room suggests the label of its room type as name.
    private void refreshNameField() {
        if (isNewRoom()) {
            nameField.setHint(getContext().getString(roomClassLabels.labelFor(room.getGroupClass())));
            // Local copy because the adapter is null until onCreateView.
            ItemListAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.updateItem(nameField);
            }
        }
    }

    public void refreshItems() {
        if (adapter != null) {
            adapter.setItems(buildItems());
        }
    }

    private boolean isSceneFeatureAvailable() {
        return new SceneFeatureChecker().isAvailable();
    }

    private List<ListItem> buildItems() {
        // Row order is name, room type, optional default-scenes box, light-selection header, then
        // one row per light; refreshNameItem and showOverlays depend on this order.
        List<ListItem> items = new LinkedList<>();
        items.add(nameField);

        SettingsItem roomTypeItem = new SettingsItemImpl();
        roomTypeItem.setSubtitle(getContext().getString(roomClassLabels.labelFor(room.getGroupClass())));
        roomTypeItem.setTitle(R.string.RoomsDetails_RoomType);
        ListItem item = roomTypeItem.setClickListener(new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                // Recorded before the picker opens, while room still has its old class.
                roomTypeChanged = nameField.getText().equals(getContext().getString(roomClassLabels.labelFor(room.getGroupClass())));
                // The result comes back in onActivityResult under ICON_SELECTION_REQUEST.
                startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(), getRoomIconArgs(room.getGroupClass())), ICON_SELECTION_REQUEST);
            }
        });
        item.setId(R.id.list_item_room);
        items.add(item);

        if (hasDefaultScenesItem) {
            CheckableItem defaultScenesItem = createCheckableItem();
            bindDefaultScenesItem(defaultScenesItem);
            items.add(defaultScenesItem);
        }

        SettingsItem lightSelectionItem = new SettingsItemImpl();
        lightSelectionItem.setTitle(R.string.RoomsDetails_LightSelection);
        items.add(lightSelectionItem);

        // Light rows are recreated on every build, so earlier check states are replaced by room
        // membership.
        lightItems = createLightItems();

        items.addAll(lightItems);

        return items;
    }

    private GroupListIconArgs getRoomIconArgs(GroupClass groupClass) {
        // Bridges with a CLIP API below 1.30.0 get OldRoomApi arguments; newer ones get Room
        // arguments.
        if (new BridgeHelperV2().isClipAPILowerThan(CurrentBridgeProvider.INSTANCE.getBridge(), "1.30.0")) {
            return new GroupListIconArgs.OldRoomApi(groupClass);
        } else {
            return new GroupListIconArgs.Room(groupClass);
        }
    }

    private static CheckableItem createCheckableItem() {
        return new CheckableItem() {
            @Override
            public int getLayoutId() {
                return R.layout.list_item_checkable;
            }

            @Override
            public void bind(View holder, List<Object> payloads) {
                super.bind(holder, payloads);

                // The alpha integers are read as percentages, so a value of 40 would give an alpha
                // of 0.4.
                final float enabled = holder.getResources().getInteger(R.integer.enabled_alpha) / 100f;
                final float disabled = holder.getResources().getInteger(R.integer.disabled_alpha) / 100f;

                if (holder != null && findCheckBox(holder) != null) {
                    findCheckBox(holder).setEnabled(isEnabled());
                    findCheckBox(holder).setAlpha(!isEnabled() ? disabled : enabled);
                }
            }
        };
    }

    private CheckableItem findDefaultScenesItem() {
        // The default-scenes row is found by its extras flag rather than by position.
        ListItem listItem = adapter.findItemByKey(ADD_DEFAULT_SCENES_ITEM_KEY);

        if (listItem instanceof CheckableItem) {
            return (CheckableItem) listItem;
        } else {
            return null;
        }
    }

    // Returns the checked state and the enabled/visible state of the default scenes item.
    private boolean[] computeDefaultScenesState() {
        // Index 0 is the checked state, index 1 is both enabled and visible.
        boolean[] visibleEnabledContent = new boolean[2];

        // With no lights in the room or no bridge, the box is unchecked and hidden.
        if (room.getLightIds().size() > 0 && activity.getBridge() != null) {
            // A new room the user has not toggled defaults to checked; otherwise the stored choice
            // is shown.
            if (isNewRoom() && !defaultScenesTouched) {
                visibleEnabledContent[0] = true;
            } else
                visibleEnabledContent[0] = defaultScenesChecked;
            visibleEnabledContent[1] = true;
        } else {
            visibleEnabledContent[0] = false;
            visibleEnabledContent[1] = false;
        }
        return visibleEnabledContent;
    }

    private void bindDefaultScenesItem(final CheckableItem item) {
        boolean[] visibleEnabledContent = computeDefaultScenesState();
        item.setChecked(visibleEnabledContent[0]);
        item.setEnabled(visibleEnabledContent[1]);
        item.setVisible(visibleEnabledContent[1]);
        // The listener stores the choice that updateRoomView later passes to RoomEditor.
        item.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!defaultScenesTouched) {
                    defaultScenesTouched = true;
                }
                defaultScenesChecked = isChecked;
                markAsChanged();
                hideKeyboard();
            }
        });

        item.setTitle(getResources().getString(R.string.RoomsDetails_AddDefaultScenes));
        item.setIconTint(Color.WHITE);
        item.setId(R.id.list_item_checkable);
        // Flag read by findDefaultScenesItem.
        item.extras.putBoolean(ADD_DEFAULT_SCENES_ITEM_KEY, true);
    }

    private void checkLightItems() {
        for (ListItem item : adapter.getItems()) {
            if (item instanceof CheckableItem) {
                ((CheckableItem) item).setChecked(true);
            }
        }
        // After checking, subtitles are refreshed, then updateLightSelection rebuilds the room's
        // light list from the checked rows.
        refreshCheckedItems();
        updateLightSelection();
    }

    private void refreshCheckedItems() {
        // getCheckedLightItems returns only CheckableItems, which makes the cast hold; each gets
        // the current name as subtitle.
        for (CheckableItem item : (Iterable<CheckableItem>) (Iterable) getCheckedLightItems()) {
            item.setSubtitle(getNameText());
            item.setRecyclerView(editRoomContentListView);
        }

        adapter.refresh();
    }

    private List<LightPoint> getAllLightPoints() {
        // Unassigned lights come first, then each room's lights in repository order, which sets
        // the order of the light rows.
        BridgeWrapper bridge = CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
        RoomRepository roomLookup = getRoomRepository();

        List<LightPoint> allLightPoints = Lists.newArrayList(
            Lists.transform(bridge.getOrderedUnAssignedLights(), light -> light.getLightPoint()));

        for (Room r : roomLookup.getRooms(bridge.getBridge(), RoomFilter.INCLUDE_EMPTY_ROOMS)) {
            allLightPoints.addAll(r.getLights());
        }

        return allLightPoints;
    }

    private List<Room> getRooms() {
        return getRoomRepository().getRooms(getBridge(), RoomFilter.INCLUDE_EMPTY_ROOMS);
    }

    private void updateLightSelection() {
        // Checked ids are collected first, then every light point whose unique id is among them
        // becomes the room's light list.
        final Collection<String> checkedLightIds = getCheckedLightIds();

        List<LightPoint> lightPoints = Lists.newLinkedList(Iterables.filter(getAllLightPoints(),
            lp -> checkedLightIds.contains(lp.getLightConfiguration().getUniqueIdentifier())));

        // withLights returns the room to use, so the field is reassigned.
        room = room.withLights(lightPoints);

        // The default-scenes row depends on the light count, so it is refreshed after the lights
        // change.
        if (hasDefaultScenesItem) {
            updateDefaultScenesItem();
        }
        validate();
    }

    private Iterable<ListItem> getCheckedLightItems() {
        // Reads the items of whatever adapter the list holds, through getItems.
        return Iterables.filter(getItems(), item -> item instanceof CheckableItem && ((CheckableItem) item).isChecked());
    }

    private Collection<String> getCheckedLightIds() {
        // A set, so each light id appears once however many rows carry it.
        return Sets.newHashSet(
            Iterables.transform(getCheckedLightItems(), item -> item.extras.getString("lightUniqueIdentifier", "")));
    }

    private Collection<ListItem> createLightItems() {
        // Membership is captured once per build, before any new checks.
        final Collection<String> lightIds = room.getLightIds();

        // Lists.transform returns a lazy view that calls apply on each access; buildItems copies
        // the results into its own list, which fixes the instances the adapter shows.
        return Lists.transform(getAllLightPoints(), new Function<LightPoint, ListItem>() {
            @Override
            public ListItem apply(LightPoint light) {
                final String lightId = light.getLightConfiguration().getUniqueIdentifier();
                final String luminaireId = light.getLightConfiguration().getLuminaireUniqueId();
                final String lightName = light.getName();
                // This local room is the room the light currently belongs to, not the edited room.
                final Room room = new LightFinder().findRoom(getBridge(), light);
                // A light is assignable if it has no room, is already in the edited room, or sits
                // in a room with the same identifier.
                final boolean isAssignableLight = room == null || lightIds.contains(lightId) || room.getIdentifier() == EditRoomFragment.this.room.getIdentifier();

                final CheckableItem item = new CheckableItem();
                item.setId(R.id.list_item_light);
                item.setTitle(lightName);
                DrawableTinter colorCorrection = new DrawableTinter();
                Drawable icon = ContextCompat.getDrawable(EditRoomFragment.this.activity, LightPointKt.getIcon(light));
                item.setIcon(colorCorrection.tint(icon, -1));
                item.extras.putString("lightUniqueIdentifier", lightId);
                item.extras.putString("luminaireId", luminaireId);
                item.setEnabled(true);

                // A light in another room shows that room's name and stays unchecked; a member is
                // checked and shows the current name; a light from newLightIds is checked without
                // a subtitle.
                if (!isAssignableLight) {
                    item.setSubtitle(room.getName());
                } else if (lightIds.contains(lightId)) {
                    item.setChecked(true);
                    item.setSubtitle(getNameText());
                } else if (newLightIds.contains(lightId)) {
                    item.setChecked(true);
                }

                // Toggling a row toggles every row sharing its luminaire prefix, falling back to
                // the row alone when the luminaire id is null.
                item.setCheckedChangeListener((buttonView, isChecked) -> {
                    Iterable<CheckableItem> itemsToUpdate = MoreObjects.firstNonNull(
                        findLightItemsByLuminaire(luminaireId),
                        Collections.singleton(item));

                    setLightsChecked(isChecked, itemsToUpdate);
                    updateLightSelection();
                    hideKeyboard();
                });

                return item;
            }
        });
    }

    private Iterable<CheckableItem> findLightItemsByLuminaire(final String luminaireId) {
        if (luminaireId != null) {
            // The prefix is the text before the first "-", so "ab-1" and "ab-2" match each other;
            // an id without "-" is used whole.
            final String luminairePrefix = luminaireId.split("-")[0];
            return Lists.newArrayList(
                Iterables.filter(
                    Iterables.filter(adapter.getItems(), CheckableItem.class),
                    item -> item != null && item.extras.getString("luminaireId", "").startsWith(luminairePrefix))
            );
        } else {
            // Null tells the caller to update only the clicked row.
            return null;
        }
    }

    private void setLightsChecked(boolean isChecked, Iterable<CheckableItem> items) {
        for (CheckableItem item : items) {
            setLightChecked(isChecked, item);
        }
    }

    private void setLightChecked(boolean isChecked, CheckableItem item) {
        // Called for each row in a group, so every toggle marks the screen changed.
        markAsChanged();

        if (isChecked) {
            item.setSubtitle(getNameText());
        } else {
            // An unchecked light shows the name of another room that holds it, or no subtitle when
            // it has none or is in this room.
            String lightId = item.extras.getString("lightUniqueIdentifier", "");
            LightPoint light = new LightFinder().findByUniqueId(getBridge(), lightId);
            Room existingRoom = light == null ? null : new LightFinder().findRoom(getBridge(), light);
            if (existingRoom != null && existingRoom.getIdentifier() != room.getIdentifier()) {
                item.setSubtitle(existingRoom.getName());
            } else {
                item.setSubtitle((String) null);
            }
        }
        item.setChecked(isChecked);

        // Each row is redrawn separately in the adapter.
        adapter.updateItem(item);
    }

    private List<ListItem> getItems() {
        // Returns an empty list when the list holds no ItemListAdapter.
        RecyclerView.Adapter currentAdapter = editRoomContentListView.getAdapter();

        if (currentAdapter instanceof ItemListAdapter) {
            return ((ItemListAdapter) currentAdapter).getItems();
        } else {
            return Collections.emptyList();
        }
    }

    protected void hideKeyboard() {
        // Hides the keyboard only while it accepts text and a focused view with a window token
        // exists.
        if (inputMethodManager.isAcceptingText() && null != activity && null != activity.getCurrentFocus() &&
            null != activity.getCurrentFocus().getWindowToken()) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void updateDefaultScenesItem() {
        CheckableItem defaultScenesItem = findDefaultScenesItem();
        boolean[] visibleEnabledContent = computeDefaultScenesState();

        // Rebinds only when the checked or enabled state differs, avoiding needless refreshes.
        if (defaultScenesItem != null && (defaultScenesItem.isChecked() != visibleEnabledContent[0]
            || defaultScenesItem.isEnabled() != visibleEnabledContent[1])) {
            bindDefaultScenesItem(defaultScenesItem);
            adapter.refreshItem(defaultScenesItem, defaultScenesItem.getPayload());
        }
    }

    private boolean shouldShowOverlays() {
        // True when the bridge has no room with lights.
        boolean defaultScreen = !BridgeGroupsAndLightsKt.hasRoom(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY);
        // True for an identifier above 0, so overlays need an identifier of 0 or less, as the -1
        // placeholder has.
        boolean newRoom = room.getIdentifier() > 0;

        return isSceneFeatureAvailable() && defaultScreen && !newRoom;
    }

    private boolean isEditRoomOverlayPending() {
        // Pending until the EDIT_ROOM key is stored as shown.
        return !getPreferences().hasOverlayBeenShown(OverlayManager.OverlayType.EDIT_ROOM.getKey());
    }

    private void showOverlays() {
        if (isEditRoomOverlayPending()) {
            List<OverlayItem> overlays = new CopyOnWriteArrayList<>();

            // The name and type targets are looked up only when more than two rows are laid out.
            if (editRoomContentListView.getChildCount() > 2) {

                View nameItem = editRoomContentListView.getChildAt(0);
                View nameInput = nameItem.findViewById(R.id.form_field_text);

                if (nameInput != null) {
                    String title = ButtonStyler.format(getResources(), R.string.Onboarding_OverlayRoomsName).toString();
                    OverlayItem overlay = new OverlayItem(nameInput, title, R.id.overlay_room_roomname);
                    overlay.setAlignment(OverlayAlignment.BOTTOM_RIGHT);
                    overlay.setEdge(OverlayEdge.END);
                    overlays.add(overlay);
                }

                View widget = editRoomContentListView.findViewById(R.id.list_item_current_setting);

                if (widget != null) {
                    String title = ButtonStyler.format(getResources(), R.string.Onboarding_OverlayRoomsType).toString();
                    OverlayItem overlay = new OverlayItem(widget, title, R.id.overlay_room_roomtype);
                    overlay.setAlignment(OverlayAlignment.BOTTOM_LEFT);
                    overlays.add(overlay);
                }
            }

            if (!lightItems.isEmpty()) {
                // The child index of the first light row is 4 with more than one light and 3 with
                // one.
                int index = lightItems.size() > 1 ? 4 : 3;
                View lightItem = editRoomContentListView.getChildAt(index);
                View checkbox = lightItem != null ? lightItem.findViewById(R.id.list_item_checkbox) : null;

                if (checkbox != null) {
                    String title = ButtonStyler.format(getResources(), R.string.Onboarding_OverlayRoomsLights).toString();
                    OverlayItem overlay = new OverlayItem(checkbox, title, R.id.overlay_room_whichlights);
                    overlay.setAlignment(OverlayAlignment.BOTTOM_RIGHT);
                    overlays.add(overlay);
                }
            }

            OverlayManager overlay = activity.getOverlayController();

            if (overlay != null) {
                overlay.show(overlays);
                // On dismiss the overlay is recorded as shown and the connection banner is turned
                // back on.
                overlay.setOnDismiss(() -> {
                    // A tap on the overlays marks the edit room overlays as shown, so they are
                    // not offered again.
                    getPreferences().setOverlayShown(OverlayManager.OverlayType.EDIT_ROOM.getKey());
                    this.getBridgeSession().setConnectionBannerActive(true);
                });

                overlay.show();
                // The connection banner stays off while the overlays are shown.
                this.getBridgeSession().setConnectionBannerActive(false);
            }
        }
    }

    public void showNotification(String sensorIdentifier, int roomId) {
        // Shows the saved message for the sensor, then navigates back.
        showNotification(new NotifBarMessageBuilder().setText(getString(R.string.Notification_SensorRoomSaved)));
        getNavigator().goBack();
    }

    /**
     * Reacts to edits of the name field.
     */
    private class NameChangeListener extends ActionsListener {

        @Override
        public void onTextChanged(String input) {
            // Validates on each change, so the name check runs per keystroke.
            EditRoomFragment.this.validate();

            markAsChanged();
        }

        @Override
        public void onActionPerformed() {
            // On the field's action, the save button is updated and checked rows get the new name
            // as subtitle.
            updateSaveButton();
            refreshCheckedItems();
        }
    }

    /**
     * Stands in for a room not yet created: identifier -1, a formatted create-room title, the
     * LIVING_ROOM class, no lights and the ROOM type; isNewRoom tests for this class.
     */
    private static class NewRoomPlaceholder extends BridgeRoom {

        private NewRoomPlaceholder(Resources resources) {
            super(-1, ButtonStyler.format(resources, R.string.Header_RoomCreateTitle).toString(), GroupClass.LIVING_ROOM, Collections.emptyList(), GroupType.ROOM);
        }
    }
}
