/*
 * Holds a personal routine being made or edited as a PersonalRoutine that each user action
 * reassigns, and rebuilds the settings rows from it after every change. loadSettings must run
 * before rows appear: it supplies the resources, and until then refresh shows nothing. Room
 * actions are kept in step with the chosen rooms, and a new start trigger recomputes the actions
 * and may swap the end trigger. Save and delete run a RoutineAction off the main thread and report
 * back on it, and the connection flag enables or disables every row built.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.model.RoutineSetting;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.data.actions.ActionsRepository;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.TimeAdjustable;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.TimeSource;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.RoomSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.delete.DeleteItem;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;
import com.philips.lighting.hue2.model.RoutineAction;

import core.routine.scene.preset.SceneKind;
import hue.libraries.uicomponents.text.input.TextInputState;
import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * The state of the personal routine being made or changed, and its rows: when it starts (and at
 * what time), its rooms and what each does, how it ends (and at what time), and its deletion.
 * Saving writes it to the bridge, a changed routine replacing the one there.
 */
public class EditPersonalRoutinePresenter {
    /**
     * Key in each row's extras naming which of the ITEM_ constants it is, read back in
     * onItemSelected.
     */
    static final String ITEM_TYPE = "itemType";
    static final int ITEM_WHEN = 1;
    static final int ITEM_WHERE = 2;
    static final int ITEM_ROOM = 3;
    static final int ITEM_OFF = 4;
    /**
     * Limit on the trimmed name's length; e.g. 33 characters after trimming is invalid, 32 is
     * valid.
     */
    private static final int MAX_NAME_LENGTH = 32;

    /** The name field's state: the routine's name, then whether what the user typed is valid. */
    public final MutableLiveData<TextInputState> nameState = new MutableLiveData<>();

    private final EditPersonalRoutineView view;
    private final boolean is24HourFormat;
    private final RoutinePreferences preferences;
    private final BackgroundRunner runner = new BackgroundRunner();
    /**
     * Reassigned by every change below from the results of the with... methods.
     */
    private PersonalRoutine routine;
    private ActionsRepository actionsRepository;
    private Bridge bridge;
    /**
     * Null until loadSettings; refresh checks it, so changes made before then update state but
     * show no rows.
     */
    private Resources resources;
    /**
     * Starts as connected; onConnectionChanged sets it, and it enables or disables the rows and
     * gates canSave.
     */
    private boolean connected = true;

    public EditPersonalRoutinePresenter(EditPersonalRoutineView view, PersonalRoutine routine, boolean is24HourFormat,
            RoutinePreferences preferences) {
        this.view = view;
        this.is24HourFormat = is24HourFormat;
        this.preferences = preferences;
        // A new routine (no id) with no rooms starts with the rooms last saved, each doing what
        // the start trigger's kind does, since actionsFor gets no current actions to keep.
        this.routine = routine.getId() == null && routine.getGroupIds().isEmpty()
                ? routine.withGroups(preferences.getLastRooms(), actionsFor(preferences.getLastRooms(), routine, new ArrayList<>()))
                : routine;
        // Takes the name of the routine passed in; the state starts as plain text, not yet marked
        // valid or invalid.
        nameState.setValue(new TextInputState.TextValue(routine.getName(), ""));
    }

    public void setActionsRepository(ActionsRepository actionsRepository) {
        this.actionsRepository = actionsRepository;
    }

    /** Shows the routine's rows for the bridge. */
    public void loadSettings(BridgeWrapper bridgeWrapper, Context context) {
        bridge = bridgeWrapper.getBridge();
        resources = context.getResources();
        refresh();
    }

    public boolean isEditing() {
        return routine.getId() != null;
    }

    public boolean is24HourFormat() {
        return is24HourFormat;
    }

    public PersonalRoutineSettingsParcelable getSettingsParcelable() {
        return routine.toParcelable();
    }

    public List<Integer> getSelectedGroupIds() {
        return routine.getGroupIds();
    }

    public boolean isNameValid() {
        // Whitespace-only names count as empty; e.g. "  " trims to nothing and fails.
        String name = routine.getName().trim();
        return !name.isEmpty() && name.length() <= MAX_NAME_LENGTH;
    }

    public void onNameChanged(String name) {
        // The untrimmed text is stored while typing; only onNameEditDone and save trim it.
        routine = routine.withName(name);
        nameState.setValue(isNameValid() ? new TextInputState.Valid(name, "")
                : new TextInputState.Invalid(name, "", R.string.FormFieldLight_InvalidName));
    }

    public void onNameEditDone(String name) {
        onNameChanged(name.trim());
    }

    /** A routine needs a room, and the bridge connected; without a room the user is told so. */
    public boolean canSave() {
        // The no-rooms error is reported even when disconnected; the connection only matters once
        // a room is chosen.
        if (routine.getGroupIds().isEmpty()) {
            view.onSaveFailed(ErrorMessage.NO_ITEMS);
            return false;
        }
        return connected;
    }

    public void save(BridgeWrapper bridgeWrapper, SaveRoutineCallback callback) {
        view.onSaveStarted();
        // The trimmed copy is what gets written and handed to the callback; the presenter's own
        // routine keeps the name as typed.
        final PersonalRoutine saved = routine.withName(routine.getName().trim());
        final Bridge target = bridgeWrapper.getBridge();
        final com.philips.lighting.hue2.fragment.routines.personal.RoutineAction action = new RoutineActionFactory().create(saved, target);
        // On success the rooms are remembered for the next new routine, then the callback and the
        // view hear of it; on errors runOnBridge hides the progress and shows the errors.
        runOnBridge(action::save, () -> {
            preferences.setLastRooms(saved.getGroupIds());
            callback.onSaved(saved, target);
            view.onSaveSuccess();
        });
    }

    public void deleteRoutine(BridgeWrapper bridgeWrapper) {
        // The action is built from the routine as held now, unsaved edits included.
        final com.philips.lighting.hue2.fragment.routines.personal.RoutineAction action =
                new RoutineActionFactory().create(routine, bridgeWrapper.getBridge());
        runOnBridge(action::delete, view::onDeleteSuccess);
    }

    /** A row was tapped: the screen that changes what it shows opens. */
    public void onItemSelected(ListItem item, Resources resources) {
        // Types other than the four below fall to default and do nothing.
        switch (item.extras.getInt(ITEM_TYPE)) {
            case ITEM_WHEN:
                view.showSelectRoutine(new SelectRoutineFragment.TriggerArgs().setTrigger(routine.getOnTrigger()));
                break;
            case ITEM_WHERE:
                view.showSelectRoom();
                break;
            case ITEM_ROOM:
                int roomId = ((RoomSettingItem) item).getRoomId();
                // The settings screen opens on the room's current preset, or on the start kind's
                // id when the room has no action yet.
                view.showSettingsList(new SettingsListFragment.Args(roomId, R.string.PersonalRoutine_RoomState,
                        actionsRepository.getSettings(), presetOf(roomId)));
                break;
            case ITEM_OFF:
                view.showSelectTurnOffOption(new SelectTurnOffOptionFragment.TurnOffArgs()
                        .setTrigger(routine.getOffTrigger()).setOnType(routine.getOnTrigger().getTriggerType()));
                break;
            default:
                break;
        }
    }

    /** The rooms chosen; a room kept keeps what it does, a new one does what the start does. */
    public void setSelectedGroups(List<Integer> groupIds, List<Group> groups, BridgeWrapper bridgeWrapper, Resources resources) {
        // Actions of rooms still chosen are kept; e.g. with rooms 1 and 2 held and 2 and 5 picked,
        // room 2 keeps its action, room 5 gets the start kind's preset and room 1's action is
        // dropped.
        routine = routine.withGroups(groupIds, actionsFor(groupIds, routine, routine.getActions()));
        refresh();
    }

    public void updateSetting(int roomId, RoutineSetting setting) {
        List<RoutineAction> actions = new ArrayList<>();
        for (RoutineAction action : routine.getActions()) {
            // Rooms are matched through the action's light identifier, which holds the room id as
            // a string; only the matching room's state changes.
            boolean changed = action.getIdentifier().getLight().equals(Integer.toString(roomId));
            actions.add(changed ? new RoutineAction(action.getIdentifier(), new LightState(setting.getPresetId())) : action);
        }
        routine = routine.withGroups(routine.getGroupIds(), actions);
        refresh();
    }

    /**
     * Another start: the rooms' actions follow it, and an end it does not offer becomes one it
     * does. A start by the sun asks for the location while the bridge knows none.
     */
    public void setOnTrigger(OnTrigger trigger, List<Group> groups, Bridge bridge, Resources resources, LocationRequester location) {
        List<RoutineAction> actions = trigger.applyActions(routine.getOnTrigger(), routine.getActions(), bridge, resources,
                new RoutineActions());
        OffTrigger.TriggerType offType = routine.getOffTrigger().getType();
        // Leaving the lights on always survives; any other end is forced to the one the new start
        // allows, e.g. a Time end under a Sunset start becomes Sunrise.
        if (offType != OffTrigger.TriggerType.DoNothing && offType != allowedEnd(trigger)) {
            offType = allowedEnd(trigger);
        }
        // The old end trigger, with its time, is kept when its type did not change; otherwise a
        // fresh one is made for the new start.
        OffTrigger offTrigger = offType == routine.getOffTrigger().getType() ? routine.getOffTrigger()
                : OffTrigger.createFor(offType, trigger);
        routine = routine.withTriggers(trigger, offTrigger).withGroups(routine.getGroupIds(), actions);
        // The routine is still updated and shown while the location is being asked for.
        if (trigger.isFixed() && !location.isLocationSet()) {
            view.requestLocation();
        }
        refresh();
    }

    public void setOffTrigger(OffTrigger.TriggerType type) {
        routine = routine.withTriggers(routine.getOnTrigger(), OffTrigger.createFor(type, routine.getOnTrigger()));
        refresh();
    }

    public void setStartTime(int hour, int minute) {
        // Ignored when the start has no time of its own.
        if (routine.getOnTrigger() instanceof TimeSource) {
            routine = routine.withTriggers(((TimeSource) routine.getOnTrigger()).withTime(hour, minute), routine.getOffTrigger());
            refresh();
        }
    }

    /** A start as minutes after midnight. */
    public void setStartTime(int minutes) {
        // Wraps past a day; e.g. 1530 minutes gives 1530 / 60 = 25, 25 % 24 = 1 hour, and 1530 %
        // 60 = 30, so 01:30.
        setStartTime(minutes / 60 % 24, minutes % 60);
    }

    public void setEndTime(int hour, int minute) {
        // Ignored when the end has no adjustable time.
        if (routine.getOffTrigger() instanceof TimeAdjustable) {
            routine = routine.withTriggers(routine.getOnTrigger(), ((TimeAdjustable) routine.getOffTrigger()).withTime(hour, minute));
            refresh();
        }
    }

    /** An end as minutes after midnight. */
    public void setEndTime(int minutes) {
        // Same wrap as the start: 1440 minutes becomes 00:00.
        setEndTime(minutes / 60 % 24, minutes % 60);
    }

    /** The device's location may be on the bridge now. */
    public void onLocationUpdated() {
        refresh();
    }

    public void onConnectionChanged(boolean connected) {
        // Stored before refresh so the rebuilt rows pick up the new enabled state.
        this.connected = connected;
        refresh();
    }

    /** The end a start offers besides leaving the lights on: sunrise after sunset, else a time. */
    private static OffTrigger.TriggerType allowedEnd(OnTrigger trigger) {
        // Every start type other than Sunset maps to a Time end.
        return trigger.getTriggerType() == OnTrigger.TriggerType.Sunset ? OffTrigger.TriggerType.Sunrise : OffTrigger.TriggerType.Time;
    }

    /**
     * One action per group id, in group order; a matching current action is reused (the last one
     * if several match), otherwise a new one takes the start trigger's kind id as its preset.
     */
    private static List<RoutineAction> actionsFor(List<Integer> groupIds, PersonalRoutine routine, List<RoutineAction> current) {
        List<RoutineAction> actions = new ArrayList<>();
        for (Integer groupId : groupIds) {
            RoutineAction kept = null;
            for (RoutineAction action : current) {
                if (action.getIdentifier().getLight().equals(groupId.toString())) {
                    kept = action;
                }
            }
            actions.add(kept != null ? kept : new RoutineAction(new RoutineAction.Identifier(groupId.toString()),
                    new LightState(routine.getOnTrigger().getKind().id)));
        }
        return actions;
    }

    /**
     * Falls back to the start kind's id when the room has no action, the same preset a new room
     * would get.
     */
    private int presetOf(int roomId) {
        for (RoutineAction action : routine.getActions()) {
            if (action.getIdentifier().getLight().equals(Integer.toString(roomId))) {
                return action.getState().getPresetId();
            }
        }
        return routine.getOnTrigger().getKind().id;
    }

    /** Runs the change off the main thread; its end is told on the main thread. */
    private void runOnBridge(Supplier<List<HueError>> change, Runnable onSuccess) {
        runner.run(() -> {
            // The bridge request runs here, on the background thread; only the block passed to
            // runOnMain touches the view.
            List<HueError> errors = change.get();
            runner.runOnMain(() -> {
                // An empty error list counts as success; otherwise the progress is hidden here,
                // since onSuccess will not run.
                if (errors.isEmpty()) {
                    onSuccess.run();
                } else {
                    view.hideProgress();
                    view.onHueErrors(errors);
                }
                return Unit.INSTANCE;
            });
        });
    }

    private void refresh() {
        // Before loadSettings there are no resources to build text with, so nothing is shown.
        if (resources != null) {
            view.showItems(buildItems());
        }
    }

    private List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        OnTrigger onTrigger = routine.getOnTrigger();
        OffTrigger offTrigger = routine.getOffTrigger();
        // Row order: when, start time if any, where, one row per room action, end, end time if
        // any, then delete when editing.
        items.add(row(R.id.personal_routine_when, ITEM_WHEN, R.string.When, resources.getString(onTrigger.getSummaryResId())));
        if (onTrigger instanceof TimeSource) {
            items.add(timeRow(R.id.personal_routine_start_time, "TYPE_START_TIMER", ((TimeSource) onTrigger).getHour(),
                    ((TimeSource) onTrigger).getMinute()));
        }
        List<String> roomNames = new ArrayList<>();
        for (Integer groupId : routine.getGroupIds()) {
            // setActionsRepository must have been called before the first refresh, because the
            // names come from it.
            roomNames.add(actionsRepository.getGroupName(groupId, resources));
        }
        items.add(row(R.id.personal_routine_where, ITEM_WHERE, R.string.Where,
                roomNames.isEmpty() ? resources.getString(R.string.Routines_NothingSelected) : String.join(", ", roomNames)));
        for (RoutineAction action : routine.getActions()) {
            // Action identifiers are parsed as numeric room ids here.
            int roomId = Integer.parseInt(action.getIdentifier().getLight());
            RoomSettingItem room = new RoomSettingItem(roomId);
            room.setTitle(actionsRepository.getGroupName(roomId, resources));
            // Only two labels: the Bright kind shows Bright, and any other preset shows Off.
            room.setSubtitle(resources.getString(SceneKind.fromId(action.getState().getPresetId()) == SceneKind.Bright
                    ? R.string.PersonalRoutine_Bright : R.string.PersonalRoutine_Off));
            room.extras.putInt(ITEM_TYPE, ITEM_ROOM);
            room.setEnabled(connected);
            items.add(room);
        }
        items.add(row(R.id.personal_routine_off, ITEM_OFF, R.string.PersonalRoutine_RoomsOff, resources.getString(offTrigger.getTitleResId())));
        if (offTrigger instanceof TimeAdjustable) {
            items.add(timeRow(R.id.personal_routine_end_time, "TYPE_END_TIMER", ((TimeAdjustable) offTrigger).getHour(),
                    ((TimeAdjustable) offTrigger).getMinute()));
        }
        if (isEditing()) {
            DeleteItem delete = new DeleteItem();
            delete.setTitleRes(R.string.Button_Delete);
            delete.setId(R.id.personal_routine_delete);
            delete.setEnabled(connected);
            items.add(delete.withClickListener(view.getDeleteClickListener()));
        }
        return items;
    }

    private ListItem row(int id, int type, int titleRes, String subtitle) {
        SettingsItem item = ListItemFactory.create();
        item.setTitleRes(titleRes);
        item.setSubtitle(subtitle);
        item.setId(id);
        item.setEnabled(connected);
        item.extras.putInt(ITEM_TYPE, type);
        return item;
    }

    /** A time of day, on the user's clock (12 hours: "03:30" and "PM", noon "00:00" and "PM"). */
    private ListItem timeRow(int id, String timerType, int hour, int minute) {
        TimeSettingItem item = new TimeSettingItem();
        item.setIs24Hour(is24HourFormat);
        // On a 12-hour clock midnight shows 00 with AM, and 13:05 shows 01 with PM.
        item.setHour(String.format(Locale.ROOT, "%02d", is24HourFormat ? hour : hour % 12));
        item.setMinute(String.format(Locale.ROOT, "%02d", minute));
        // AM/PM is computed for every row: hours 0 to 11 are AM, 12 to 23 PM.
        item.setAmPm(hour < 12 ? "AM" : "PM");
        item.setId(id);
        item.setEnabled(connected);
        // Tags the row as start or end time, since both rows share view.getTimeClickListener().
        item.extras.putString("TIMER_TYPE", timerType);
        item.setClickListener(view.getTimeClickListener());
        return item;
    }
}
