/*
 * Edits a go-to-sleep routine, or creates one, in a fragment whose working data lives in the
 * shared GoToSleepSettings singleton. onCreate clears that singleton on a fresh open, then
 * initFromArguments fills it from the bridge's resource link when an id was passed, or with
 * defaults otherwise. buildItems turns the singleton into list rows. Each picker or selector
 * callback writes its value back to the singleton and calls refreshItems to rebuild the whole
 * list. onSave checks that rooms are chosen, then hands the singleton to RoutineCreator or
 * RoutineUpdater, whose results arrive in onSaveResult or onUpdateResult.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.analytics.RoutineSaveEvent;
import com.philips.lighting.hue2.analytics.RoutineUpdateEvent;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.format.TimeFormatter;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.time.TimeProvider;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.WhatToControlFormatter;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.settings.items.ArrowItem;
import com.philips.lighting.hue2.fragment.settings.items.LightSelectionState;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SubHeaderItem;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.delete.DeleteItem;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.helpers.time.TimeHelper;
import com.philips.lighting.hue2.schedules.core.parser.ScheduleParser;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.formfield.validation.LengthValidator;
import com.philips.lighting.hue2.view.formfield.validation.Validator;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import hue.libraries.uicomponents.text.input.TextInput;
import hue.libraries.uicomponents.text.input.TextInputState;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import timber.log.Timber;

/**
 * Acts as the listener for the fade-time screen, the room selector result, and both the create and
 * update outcomes, so those callbacks all land on this instance.
 */
public class EditGoToSleepRoutineFragment extends com.philips.lighting.hue2.base.BaseRoutineFragment implements
        RoutineEditView, SelectTimeFragment.SelectTimeListener, RoutineCreator.SaveListener, RoutineUpdater.UpdateListener {
    protected RecyclerView recyclerViewEditGoToSleep;
    protected TextInput routineNameField;
    /**
     * Dispatches row clicks on the GO_TO_SLEEP_ITEM_TYPE int that buildItems puts in each
     * clickable row's extras. The fade row opens SelectTimeFragment seeded with the current fade
     * minutes, and the where row opens the room selector.
     */
    public final ListItem.ItemClickListener
            itemClickListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(ListItem item) {
            switch (item.extras.getInt(GO_TO_SLEEP_ITEM_TYPE)) {
                case SELECTOR_FADE:
                    SelectTimeFragment.SelectTimeArgs args = new SelectTimeFragment.SelectTimeArgs();
                    args.setDuration(GoToSleepSettings.getInstance().getFadeMinutes());
                    args.setScreenType(3);
                    EditGoToSleepRoutineFragment.this.getNavigator().showFragment(args);
                    break;
                case SELECTOR_WHERE:
                    // Execution falls through into default, which only breaks, so the room
                    // selector call is the whole effect of this case.
                    showRoomSelector();
                default:
                    break;
            }
        }
    };
    /**
     * Empty means a new routine: isNewRoutine, the delete row in buildItems and the choice between
     * create and update all depend on it.
     */
    private String resourceLinkId = "";

    /**
     * Asks for confirmation before deleting the routine named by resourceLinkId; starting the
     * delete runs performAction, and a finished delete leaves the screen through onBackPressed.
     */
    private final ListItem.ItemClickListener deleteClickListener = new ListItem.ItemClickListener() {

        @Override
        public void onItemClick(ListItem item) {
            DeleteConfirmationDialog dialog = new DeleteConfirmationDialog(activity, new DeleteConfirmationDialog.Callback() {
                @Override
                public void onDeleteStarted() {
                    performAction();
                }

                @Override
                public void onDeleteFinished(boolean deleted) {
                    showProgress(!deleted);
                    if (deleted) {
                        activity.onBackPressed();
                    }
                }
            });

            dialog.show(resourceLinkId, -1, R.string.Routines_DeleteConfirmation, DeletionType.BUTTON);
        }
    };

    /**
     * Row-type codes stored in list item extras and read back by itemClickListener.
     */
    private static final int SELECTOR_FADE = 1;
    private static final int SELECTOR_WHERE = 2;
    private static final String GO_TO_SLEEP_ITEM_TYPE = "GO_TO_SLEEP_ITEM_TYPE";

    /**
     * Feeds the name field's observer; an Invalid value here is what makes isNameValid return
     * false.
     */
    private final MutableLiveData<TextInputState> textInputState = new MutableLiveData<>();
    /**
     * Built with the bounds 1 and 32; both name paths, onNameChanged and updateName, store a name
     * only when this accepts it.
     */
    private Validator nameValidator = new LengthValidator(1, 32);
    /**
     * Holds the selected fade option index; onSave copies it into the settings, and
     * initFromArguments sets it when an existing routine loads. Any selection change hides the
     * keyboard.
     */
    private LightSelectionState toggleItem = new LightSelectionState() {
        @Override
        protected void onSelectionChanged() {
            hideKeyboard();
        }
    };
    private ItemListAdapter adapter = null;
    private String originalName = "";

    /**
     * The id goes into the arguments under the same key that initFromArguments reads back, so it
     * survives fragment recreation.
     */
    public static EditGoToSleepRoutineFragment newInstance(String resourceLinkId) {
        EditGoToSleepRoutineFragment editGoToSleepRoutineFragment = new EditGoToSleepRoutineFragment();
        Bundle args = new Bundle();
        args.putString("resourceLinkId", resourceLinkId);
        editGoToSleepRoutineFragment.setArguments(args);
        return editGoToSleepRoutineFragment;
    }

    /**
     * Builds a fresh row list from the current GoToSleepSettings values on every call. Rows appear
     * in a fixed order: explanation, when header, start time, fade toggle, fade duration, where
     * header, rooms, and finally delete, but only when editing an existing routine.
     */
    private List<ListItem> buildItems() {
        List<ListItem> result = new LinkedList<>();
        SettingsItem settingsItem = ListItemFactory.create();
        settingsItem.setTitle(ButtonStyler.format(getResources(), R.string.GoToSleep_Explanation));

        settingsItem.setMaxLines(4);
        settingsItem.hideArrow();
        settingsItem.setBackground(R.drawable.background_white_opaque_4);
        settingsItem.setId(R.id.list_item_sub_header_01);
        result.add(settingsItem);

        final SubHeaderItem timeHeaderItem = new SubHeaderItem();
        timeHeaderItem.setTitleRes(R.string.GoToSleep_When);
        timeHeaderItem.setId(R.id.list_item_sub_header_02);
        result.add(timeHeaderItem);

        TimeSettingItem timeSettingItem = new TimeSettingItem();

        // On a 12-hour clock, hours above 12 are shown modulo 12, e.g. a stored 23 displays as
        // "11" with the AM/PM marker derived from 23; hours 0 to 12 are shown unchanged.
        final int hour;
        if (!(new TimeHelper().is24HourFormat(requireContext())) && GoToSleepSettings.getInstance().getStartHour() > 12) {
            int mod = GoToSleepSettings.getInstance().getStartHour();
            hour = (mod % 12);
        } else {
            hour = GoToSleepSettings.getInstance().getStartHour();
        }
        timeSettingItem.setHour(String.format("%02d", hour));
        timeSettingItem.setMinute(String.format("%02d", GoToSleepSettings.getInstance().getStartMinute()));
        timeSettingItem.setAmPm(TimeFormatter.format(GoToSleepSettings.getInstance().getStartHour()));
        timeSettingItem.setIs24Hour(new TimeHelper().is24HourFormat(activity));
        timeSettingItem.setClickListener(new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                // The picker is seeded with the stored 24-hour values, and its choice comes back
                // through timeSetListener.
                TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), timeSetListener, GoToSleepSettings.getInstance().getStartHour(), GoToSleepSettings.getInstance().getStartMinute(), new TimeHelper().is24HourFormat(requireContext()));
                timePickerDialog.show();

            }
        });

        timeSettingItem.setId(R.id.time_picker);
        result.add(timeSettingItem);

        // The same toggleItem instance is added on every rebuild, so its selection survives
        // refreshItems.
        ListItem toggleItem1 = toggleItem;
        toggleItem1.setId(R.id.list_item_normal_04);
        result.add(toggleItem1);

        SettingsItem item3 = new ArrowItem();
        item3.setTitleRes(R.string.Routines_FadeOut);
        item3.setSubtitle(getDurationText());

        ListItem listItem3 = item3.withClickListener(itemClickListener);
        listItem3.setId(R.id.list_item_normal_05);
        listItem3.setBackground(R.drawable.background_white_opaque_4);
        // Tags the row so itemClickListener opens the fade duration screen for it.
        listItem3.extras.putInt(GO_TO_SLEEP_ITEM_TYPE, SELECTOR_FADE);
        result.add(listItem3);

        final SubHeaderItem whereHeaderItem = new SubHeaderItem();
        whereHeaderItem.setTitleRes(R.string.GoToSleep_Where);
        whereHeaderItem.setId(R.id.list_item_sub_header_06);
        result.add(whereHeaderItem);

        SettingsItem item2 = new ArrowItem();
        item2.setTitleRes(R.string.Where_Bold);
        item2.setSubtitle(WhatToControlFormatter.format(getWhatToControl(), getResources()));
        ListItem listItem2 = item2.withClickListener(itemClickListener);
        listItem2.setBackground(R.drawable.background_white_opaque_2);
        listItem2.setId(R.id.list_item_normal_07);
        listItem2.extras.putInt(GO_TO_SLEEP_ITEM_TYPE, SELECTOR_WHERE);
        result.add(listItem2);

        // Only an existing routine gets a delete row, and it is disabled when the routine is
        // read-only.
        if (!Objects.equals("", resourceLinkId)) {
            DeleteItem deleteItem = new DeleteItem();
            deleteItem.withClickListener(deleteClickListener);

            deleteItem.setTitleRes(R.string.Button_Delete);
            deleteItem.setId(R.id.list_item_normal_08);
            deleteItem.extras.putString("resourceLinkId", resourceLinkId);
            deleteItem.setEnabled(!isReadOnly());

            result.add(deleteItem);
        }
        return result;
    }

    /**
     * Stores the picked time as a 24-hour hour and a minute, then rebuilds the list so the time
     * row shows it.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        hideKeyboard();
        GoToSleepSettings.getInstance().setStartHour(hourOfDay);
        GoToSleepSettings.getInstance().setStartMinute(minute);
        refreshItems();
    };

    /**
     * Edit-done path for the name field: empty or rejected names are ignored, leaving the
     * previously stored name in place.
     */
    private void updateName(String name) {
        if (!name.isEmpty()) {
            if (nameValidator.validate(name)) {
                GoToSleepSettings.getInstance().setName(name);
                updateUi();
            }
        }
    }

    /**
     * Derives the room selection from the stored ids. No ids gives Nothing; a first id of 0 gives
     * Home whatever follows it; otherwise the first id's group decides. For [5, 7] with group 5 a
     * room, the result is Rooms(5, 7), while a non-room group gives a Zone built only from that
     * group's identifier.
     */
    private WhatToControl getWhatToControl() {
        final List<Integer> roomIds = GoToSleepSettings.getInstance().getRoomIds();
        if (roomIds.isEmpty()) {
            return WhatToControl.Nothing.INSTANCE;
        } else {
            final int firstId = roomIds.get(0);
            if (firstId == 0) {
                return WhatToControl.Home.INSTANCE;
            } else {
                final Group group = getRoomRepository().getGroup(firstId);
                return group.getGroupType() == GroupType.ROOM ? new WhatToControl.Rooms(roomIds.stream().map(GroupId::new).collect(Collectors.toList())) : new WhatToControl.Zone(new GroupId(Integer.parseInt(group.getIdentifier()))
                );
            }
        }
    }

    /**
     * Formats the fade duration for the row subtitle, e.g. 30 minutes becomes "30 " followed by
     * the localized minutes label.
     */
    private String getDurationText() {
        return GoToSleepSettings.getInstance().getFadeMinutes() + " " + ButtonStyler.format(getResources(), R.string.TimeStamp_Minutes);
    }

    /**
     * Runs on every text change. An empty name and a rejected name both produce Invalid, each with
     * originalName as the fallback but a different message; only a valid name is written to the
     * settings. updateUi runs in every case.
     */
    private void onNameChanged(String name) {
        if (name.isEmpty()) {
            textInputState.setValue(new TextInputState.Invalid(name, originalName, R.string.FormFieldBridge_InvalidName));
        } else if (nameValidator.validate(name)) {
            textInputState.setValue(new TextInputState.Valid(name, name));
            GoToSleepSettings.getInstance().setName(name);
        } else {
            textInputState.setValue(new TextInputState.Invalid(name, originalName, R.string.FormFieldLight_InvalidName));
        }
        updateUi();
    }

    /**
     * Loads the settings for editing. A new routine gets a default name, and a start time of 23:00
     * is used whenever no schedule calendar was found, which includes a missing resource link or
     * bridge.
     */
    private void initFromArguments() {
        Calendar calendar = null;

        // Bundle.getString with a default also returns "" when the key maps to null, so a null id
        // is treated as a new routine.
        resourceLinkId = getArguments() != null ? getArguments().getString("resourceLinkId", "") : "";
        if (!"".equals(resourceLinkId)) {
            ResourceLink resourceLink = getBridge() != null ? getBridge().getBridgeState().getResourceLink(resourceLinkId) : null;
            if (resourceLink != null) {
                TimeHelper timeHelper = new TimeHelper();
                GoToSleepSettings.getInstance().setRoomIds(requireContext(), timeHelper.getRoomIds(resourceLink));
                String sceneId = getResources().getString(R.string.go_to_sleep_end_scene_name);
                int fadeSeconds = FadeTimeOptions.getFadeSeconds(resourceLink, getBridge(), sceneId);
                // Integer division truncates, e.g. a 90-second fade becomes 1 minute.
                GoToSleepSettings.getInstance().setFadeMinutes(fadeSeconds / 60);
                Schedule gts = new FadeTimeOptions().getSchedule(resourceLink, getBridge());
                calendar = timeHelper.getStartCalendar(getBridge(), gts, 0);
                GoToSleepSettings.getInstance().setName(resourceLink.getName());

                ScheduleParser scheduleParser = new ScheduleParser();
                // The value that toMinutes returns for the schedule is used directly as the
                // toggle's selected index.
                int index = scheduleParser.converter.toMinutes(gts);
                toggleItem.setSelectedIndex(index);
            } else {
                Timber.e("There is no resource link with id " + resourceLinkId + " in bridgeWrapper cache.");
            }
        } else {
            GoToSleepSettings.getInstance().setName(GoToSleepSettings.getInstance().getDefaultName(requireContext(), getBridge()));
        }

        if (calendar != null) {
            GoToSleepSettings.getInstance().setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
            GoToSleepSettings.getInstance().setStartMinute(calendar.get(Calendar.MINUTE));

        } else {
            GoToSleepSettings.getInstance().setStartHour(23);
            GoToSleepSettings.getInstance().setStartMinute(0);
        }

        // Stamps the settings with the current time from TimeProvider each time the fragment
        // initializes.
        GoToSleepSettings.getInstance().setLastModified(new TimeProvider().get());

        // Captured after the name is loaded so Invalid states can fall back to the saved name
        // rather than the text being typed.
        originalName = GoToSleepSettings.getInstance().getName();
        textInputState.setValue(new TextInputState.TextValue(GoToSleepSettings.getInstance().getName(), GoToSleepSettings.getInstance().getName()));

        runOnUiReady(() -> isNameValid());
    }

    private void setupViews() {
        setupRecyclerView();
        refreshItems();
    }

    /**
     * RecyclerSelectionHelper is attached to the list with roomRemovedListener, which handles
     * removal of room rows.
     */
    private void setupRecyclerView() {
        recyclerViewEditGoToSleep.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewEditGoToSleep.setAdapter(getAdapter());

        new RecyclerSelectionHelper(recyclerViewEditGoToSleep, roomRemovedListener);
    }

    /**
     * @return whether any room is selected; shows an error otherwise
     */
    private Boolean validateHasItems() {
        // Passes only when at least one room entry exists; otherwise the user sees the no-items
        // notification.
        if (GoToSleepSettings.getInstance().getRoomEntries().size() > 0) {
            return true;
        } else {
            showEmptyError();
            return false;
        }
    }

    /**
     * Only an explicit Invalid state fails, so the initial TextValue set in initFromArguments
     * counts as valid.
     */
    private boolean isNameValid() {
        return !(textInputState.getValue() instanceof TextInputState.Invalid);
    }

    /**
     * Must run from onViewCreated or later, because the observer below needs the view lifecycle
     * owner. Keystrokes go to onNameChanged and the edit-done action goes to updateName.
     */
    private void setupNameField() {
        ((EditText) routineNameField.findViewById(R.id.text_input_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onNameChanged(s.toString());
            }
        });

        routineNameField.setOnEditDoneListener(this::updateName);

        // Tying the observer to the view's lifecycle stops field updates once the view is
        // destroyed.
        textInputState.observe(getViewLifecycleOwner(), routineNameField.getStateObserver());
    }

    private void showEmptyError() {
        showNotification(new NotifBarMessageBuilder().build(ErrorMessage.NO_ITEMS, getResources()));
    }

    /**
     * Replaces every adapter row with a fresh buildItems result; all UI refresh after a settings
     * change goes through here.
     */
    private void refreshItems() {
        List<ListItem> items = buildItems();
        getAdapter().setItems(items);
    }

    @Override
    public void onUpdateRoutine() {
        RoutineLogger.INSTANCE.info("EDITGOTOSLEEPROUTINE", "Update GoToSleep routine started");
        performAction();
    }

    @Override
    protected String getSubtitle() {
        // A new routine shows no subtitle; an existing one uses the base class subtitle.
        return isNewRoutine() ? "" : super.getSubtitle();
    }

    @Override
    protected void onSave() {
        // Without a bridge nothing is saved, and onUpdateResult is reported with failed false, so
        // the screen closes as if the save succeeded.
        Bridge bridge = getBridge();
        if (bridge != null) {
            GoToSleepSettings scene = GoToSleepSettings.getInstance();

            //Set index of toggle
            scene.setFadeDurationIndex(toggleItem.getSelectedIndex());

            List<LightPoint> lights = scene.getLightPoints();

            // The fade length in seconds is derived from the selected lights, resources and the
            // scene's fade time, then stored on the scene.
            int fadeSeconds = FadeTimeOptions.getFadeSeconds(lights, getResources(), scene.getFadeTime());
            scene.setFadeDuration(fadeSeconds);

            // The fade index and fade duration are written to the scene before the room check. A
            // rejected save therefore still leaves them changed.
            if (validateHasItems()) {
                TimeHelper timeHelper = new TimeHelper();
                if (isNewRoutine()) {
                    createRoutine(bridge, scene, timeHelper);
                } else {
                    updateRoutine(bridge, scene, timeHelper);
                }
            }
        } else {
            onUpdateResult(true, Collections.<HueError>emptyList());
        }

    }

    /**
     * Created lazily and then kept, so setupRecyclerView and every refreshItems share one adapter.
     */
    public ItemListAdapter getAdapter() {
        if (this.adapter == null) {
            this.adapter = new ItemListAdapter();
        }

        return this.adapter;
    }

    /**
     * True for both a null and an empty id.
     */
    public boolean isNewRoutine() {
        return Strings.isNullOrEmpty(resourceLinkId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 32117 matches the request code used by showRoomSelector; a cancelled selection or a
        // different request is ignored.
        if (requestCode == 32117 && resultCode == Activity.RESULT_OK) {
            final List<Integer> selection = SelectResultParser.parse(data);
            onRoomsSelected(selection, new Bundle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved state means the fragment is being recreated, so the shared GoToSleepSettings
        // keeps the edits in progress. Only a fresh open clears it. initFromArguments still runs
        // in both cases and reloads the fields it sets.
        if (savedInstanceState == null) {
            GoToSleepSettings.reset();
        }
        // Arguments are read before super.onCreate, so the settings are populated before any base
        // class setup runs.
        initFromArguments();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_gotosleep_routine, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();
        updateUi();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated so the name observer is in place early.
        setupNameField();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveRoutine() {
        RoutineLogger.INSTANCE.info("SAVEGOTOSLEEPROUTINE", "Saving GoToSleep routine started");
        performAction();
    }

    /**
     * Passes the current selection so the selector opens pre-filled; its result returns through
     * onActivityResult.
     */
    private void showRoomSelector() {
        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(), getWhatToControl()), 32117);
    }

    private final RecyclerSelectionHelper.Callback
            roomRemovedListener = new RecyclerSelectionHelper.Callback() {
        @Override
        public void onItemRemoved(ListItem item, ResultCallback<Boolean> deleteConfirmed) {
            hideKeyboard();
            int id = item.extras.getInt("roomId");

            GoToSleepSettings.RoomEntry entryToDelete = null;

            for (GoToSleepSettings.RoomEntry entry : GoToSleepSettings.getInstance().getRoomEntries()) {
                if (Objects.equals(entry.getId(), id)) {
                    entryToDelete = entry;
                    break;
                }
            }

            GoToSleepSettings.getInstance().getRoomEntries().remove(entryToDelete);
            updateUi();
            refreshItems();
        }

    };

    /**
     * Room ids are written through setRoomIds, which takes a context along with the ids.
     */
    private void saveRoomIds(List<Integer> roomIds) {
        GoToSleepSettings scene = GoToSleepSettings.getInstance();

        scene.setRoomIds(requireContext(), roomIds);
    }

    /**
     * On failure shows a notification built from the bridge errors; on success leaves the screen
     * through a back press.
     */
    @Override
    public void onUpdateResult(boolean failed, List<HueError> errors) {
        showProgress(failed);
        if (failed) {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.fromErrors(errors), getResources()));
        } else {
            activity.onBackPressed();
        }

        RoutineLogger.INSTANCE.debug("EDITGOTOSLEEPROUTINE", "Update GoToSleep routine ended");
    }

    /**
     * Records analytics for the updated schedule, then runs RoutineUpdater against the existing
     * resource link, which reports back through onUpdateResult.
     */
    private void updateRoutine(Bridge bridge, GoToSleepSettings scene, TimeHelper timeHelper) {

        Analytics.track(new RoutineUpdateEvent(timeHelper.toSchedule(scene.getStartHour(), scene.getStartMinute(), scene.getRecurrence(), bridge), scene
                .getSceneId(), scene.getFadeMinutes(), timeHelper.toRoomIdList(scene.getRoomIds())));

        RoutineUpdater routineUpdater = new RoutineUpdater(activity, scene, resourceLinkId, this, timeHelper, bridge);
        routineUpdater.update();
    }

    @Override
    public void onRoomsSelected(final List<Integer> selectedRoomIds, Bundle extras) {
        hideKeyboard();
        // The selection replaces the stored room ids, then the UI and list are rebuilt to show the
        // new where subtitle.
        saveRoomIds(selectedRoomIds);
        updateUi();
        refreshItems();
    }

    @Override
    public void onTimeSelected(SelectTimeFragment.TimeSelection timeSelection) {
        hideKeyboard();
        // Stores the duration picked on SelectTimeFragment as the fade minutes and rebuilds the
        // list so the fade row shows it.
        GoToSleepSettings.getInstance().setFadeMinutes(timeSelection.getDuration());
        refreshItems();
    }

    private void createRoutine(Bridge bridge, GoToSleepSettings scene, TimeHelper timeHelper) {
        // Records analytics for the new schedule, then RoutineCreator builds the routine and
        // reports to onSaveResult.
        Analytics.track(new RoutineSaveEvent(timeHelper.toSchedule(scene.getStartHour(), scene.getStartMinute(), scene.getRecurrence(), bridge),
                scene.getSceneId(), scene.getFadeMinutes(), timeHelper.toRoomIdList(scene.getRoomIds())));

        RoutineCreator.create(activity, scene, this);
    }

    /**
     * On save gotosleep routine
     */
    @Override
    public void onSaveResult(boolean failed, List<HueError> errors) {
        // Mirrors onUpdateResult: errors become a notification, success closes the screen.
        showProgress(failed);
        if (failed) {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.fromErrors(errors), getResources()));
        } else {
            activity.onBackPressed();
        }

        RoutineLogger.INSTANCE.debug("SAVEGOTOSLEEPROUTINE", "Saving GoToSleep routine ended");
    }

    @Override
    protected int getTitleResId() {
        // The same title resource is returned whether the routine is new or being edited.
        return R.string.Header_NewGoToSleep;
    }
}
