/*
 * Keeps the timer being edited in its model, rebuilds the editor's rows after each change, and
 * writes the timer to the bridge on a background thread. With one group, the schedule's command
 * goes straight to that group's action. With several groups, a sensor and a rule are created or
 * reused, and the command sets the sensor's status to 1. When a timer goes from several groups
 * back to one, the old sensor and its rules are deleted after the schedule is written. While the
 * bridge is disconnected every row is disabled and clicks do nothing.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.routine.clip.parcel.light.LightCondition;
import com.philips.lighting.hue2.common.ruleinfo.RuleLister;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.data.actions.ActionsDataSource;
import com.philips.lighting.hue2.data.actions.ActionsRepository;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.WhatToControlFormatter;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsMapper;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;
import com.philips.lighting.hue2.fragment.settings.items.ArrowItem;
import com.philips.lighting.hue2.fragment.settings.items.RoomSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.delete.DeleteItem;
import com.philips.lighting.hue2.fragment.settings.items.time.TimeListItem;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.view.formfield.validation.LengthValidator;
import com.philips.lighting.hue2.view.notification.action.ManageClickListener;

import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.text.input.TextInputState;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Drives the timer editor and saves the timer on the bridge: a schedule counting down its
 * duration whose command brings the one group chosen to its end action (bright or off); with
 * several groups the command sets a CLIP sensor and a rule brings each group to its own. A new
 * timer starts at once.
 */
public class EditTimerPresenter implements ManageClickListener.Manageable {
    /**
     * Key under which each room row keeps its index into the model's conditions.
     */
    private static final String POSITION = "position";
    private final EditTimerView view;
    private final TimerModel model;
    private final RoutineSettingsStore store;
    private final MutableLiveData<TextInputState> nameState = new MutableLiveData<>();
    /**
     * The same validator judges both the name as it is typed and the name when saving.
     */
    private final LengthValidator nameValidator = new LengthValidator(1, 32);
    private final BackgroundRunner runner = new BackgroundRunner();
    /**
     * Replaced on each refresh; actions() and save read the current one.
     */
    private BridgeWrapper bridgeWrapper;
    /**
     * Null until the first refresh, which is why onConnectionChanged rebuilds no rows before then.
     */
    private Resources resources;
    private boolean connected = true;

    public EditTimerPresenter(EditTimerView view, TimerModel model, BridgeWrapper bridgeWrapper, RoutineSettingsStore store) {
        this.view = view;
        this.model = model;
        this.bridgeWrapper = bridgeWrapper;
        this.store = store;
        nameState.setValue(new TextInputState.TextValue(model.getName(), model.getName()));
    }

    public LiveData<TextInputState> getNameState() {
        return nameState;
    }

    public void setName(String name) {
        // An invalid name is shown with its error, but the model keeps the last valid name.
        if (nameValidator.validate(name)) {
            model.setName(name);
            nameState.setValue(new TextInputState.Valid(name, name));
        } else {
            nameState.setValue(new TextInputState.Invalid(name, model.getName(), R.string.FormFieldLight_InvalidName));
        }
    }

    public TimerSettingsParcelable getSettings() {
        return model.toParcelable();
    }

    /** The screen shows again: its rows are made from the model. */
    public void refresh(BridgeManager bridgeManager, BridgeWrapper bridgeWrapper, Context context, BridgeState bridgeState) {
        // Must run before any rows are built, because buildItems reads these resources.
        this.bridgeWrapper = bridgeWrapper;
        this.resources = context.getResources();
        view.updateItems(buildItems());
    }

    private List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        TimeListItem duration = new TimeListItem(model.getHours(), model.getMinutes());
        duration.setTitleRes(R.string.Timers_Duration);
        duration.setClickListener(view.createTimeClickHandler());
        duration.setId(R.id.timer_duration);
        items.add(duration);
        SettingsItem where = new ArrowItem();
        where.setTitleRes(R.string.Where_Bold);
        where.setSubtitle(WhatToControlFormatter.format(getSelectedGroups(), resources));
        where.setId(R.id.timer_where);
        items.add(where);
        List<LightCondition> conditions = model.getConditions();
        // The index stored in each row's extras is the condition's position in this list; clicks
        // and state changes look the condition up by it.
        for (int i = 0; i < conditions.size(); i++) {
            // What the room does when the timer ends; its row opens the choice.
            RoomSettingItem room = new RoomSettingItem(conditions.get(i).getGroupId());
            room.setTitle(actions().getGroupName(room.getRoomId(), resources));
            room.setSubtitle(resources.getString(kindOf(conditions.get(i)) == SceneKind.Bright
                    ? R.string.PersonalRoutine_Bright : R.string.PersonalRoutine_Off));
            room.extras.putInt(POSITION, i);
            items.add(room);
        }
        if (model.isExisting()) {
            DeleteItem delete = new DeleteItem();
            delete.setTitleRes(R.string.Button_Delete);
            delete.setClickListener(view.createDeleteHandler());
            delete.setId(R.id.timer_delete);
            items.add(delete);
        }
        // Every row follows the connection state, the delete row included.
        for (ListItem item : items) {
            ((SettingsItem) item).setEnabled(connected);
        }
        return items;
    }

    public void onItemClicked(ListItem item, Resources resources) {
        // Clicks do nothing while disconnected. The settings list opens with the room's current
        // preset already chosen.
        if (item.getId() == R.id.timer_where && connected) {
            view.openRoomSelection();
        } else if (item instanceof RoomSettingItem && connected) {
            int position = item.extras.getInt(POSITION);
            view.showSettingsList(new SettingsListFragment.Args(position, R.string.PersonalRoutine_RoomState,
                    actions().getSettings(), kindOf(model.getConditions().get(position)).id));
        }
    }

    private ActionsRepository actions() {
        // A new repository is made on each call, on the current wrapper's bridge.
        BridgeCacheHelper cacheHelper = new BridgeCacheHelper();
        return new ActionsRepository(new ActionsDataSource(cacheHelper, bridgeWrapper.getBridge()), bridgeWrapper.getBridge(), cacheHelper);
    }

    /** A group's end action: bright when the timer turns it on. */
    private static SceneKind kindOf(LightCondition condition) {
        // There are only two outcomes: a group that turns on ends Bright, and any other ends Off.
        return condition.isOn() ? SceneKind.Bright : SceneKind.Off;
    }

    /** The close icon: the editor closes without saving. */
    public void onClose() {
        view.onCancel();
    }

    /** A saved timer has its own name for a title. */
    public boolean isTitleHidden() {
        return model.isExisting();
    }

    public void setTime(int hours, int minutes) {
        model.setTime(hours, minutes);
        view.updateItems(buildItems());
    }

    public WhatToControl getSelectedGroups() {
        // Group 0 anywhere in the list means the whole home, and the search stops there. For
        // example, groups 3 and 0 give Home, while no groups give Nothing.
        List<GroupId> rooms = new ArrayList<>();
        for (LightCondition condition : model.getConditions()) {
            if (condition.getGroupId() == 0) {
                return WhatToControl.Home.INSTANCE;
            }
            rooms.add(new GroupId(condition.getGroupId()));
        }
        return rooms.isEmpty() ? WhatToControl.Nothing.INSTANCE : new WhatToControl.Rooms(rooms);
    }

    public void onSelectionChanged(List<Integer> groupIds, Bridge bridge, BridgeWrapper bridgeWrapper, Resources resources) {
        model.setGroups(groupIds);
        view.updateItems(buildItems());
    }

    /** The group at that position ends bright or off, as the state's preset. */
    public void updateLightState(int position, LightState state) {
        // Any preset other than Bright sets the group off. The rows are not rebuilt here.
        model.getConditions().get(position).setOn(SceneKind.fromId(state.getPresetId()) == SceneKind.Bright);
    }

    public void onConnectionChanged(ConnectionState2 state) {
        connected = state.isConnected();
        if (resources != null) {
            view.updateItems(buildItems());
        }
    }

    /** A timer needs a name, a duration and a group to act on. */
    public boolean canSave() {
        // For example, a name of "Nap" with a duration of 0 seconds cannot be saved.
        return nameValidator.validate(model.getName()) && model.getSeconds() > 0 && !model.getConditions().isEmpty();
    }

    public void save() {
        view.onSaveStarted();
        // The bridge is read on the calling thread. The write then runs in the background, and its
        // outcome is passed back on the main thread.
        final Bridge bridge = bridgeWrapper.getBridge();
        runner.run(() -> {
            List<HueError> errors = write(bridge);
            runner.runOnMain(() -> {
                if (errors.isEmpty()) {
                    view.onSaveFinished();
                } else {
                    view.onSaveErrors(errors);
                }
                return Unit.INSTANCE;
            });
        });
    }

    private List<HueError> write(Bridge bridge) {
        // A new timer has no schedule yet, so it has no rules and no sensor id either.
        Schedule timer = find(bridge);
        List<Rule> rules = timer == null ? new ArrayList<Rule>() : new RuleLister().getRules(bridge, timer);
        String sensorId = timer == null ? null : BridgeGroupSource.getSensorId(timer);
        // Stays null for a single group, and for an existing sensor that has no rule.
        RoutineSettingsStore.Result result = null;
        ObjectNode command = JsonMapperProvider.getJsonMapper().createObjectNode().put("method", "PUT");
        // One group needs no sensor: the command sends that group its end action directly.
        if (model.getConditions().size() == 1) {
            LightCondition condition = model.getConditions().get(0);
            command.put("address", RoutineSettingsStore.commandAddress(bridge, "/groups/" + condition.getGroupId() + "/action"))
                    .set("body", kindOf(condition).toAction());
        } else {
            if (sensorId == null) {
                // The rule is posted, enabled, only once the sensor exists. An existing sensor
                // instead has its first rule rewritten with the current groups.
                result = store.send(bridge, "POST", "/sensors", new RoutineSettingsMapper().toSensor(model.getName()).put("modelid", "TIMER"));
                sensorId = result.getCreatedId();
                if (result.isSuccess()) {
                    result = store.send(bridge, "POST", "/rules", rule(sensorId).put("status", "enabled").put("recycle", true));
                }
            } else if (!rules.isEmpty()) {
                result = store.send(bridge, "PUT", "/rules/" + rules.get(0).getIdentifier(), rule(sensorId));
            }
            // A failed sensor or rule request ends the save before the schedule is touched.
            if (result != null && !result.isSuccess()) {
                return result.getErrors();
            }
            // Status 1 is what the rule's condition waits for.
            command.put("address", RoutineSettingsStore.commandAddress(bridge, "/sensors/" + sensorId + "/state"))
                    .putObject("body").put("status", 1);
        }
        // The timer runs for the model's total number of seconds.
        ObjectNode schedule = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", model.getName())
                .put("localtime", new TimerPattern(model.getSeconds(), 1).toString());
        schedule.set("command", command);
        if (timer == null) {
            // A new schedule starts enabled, and its id is kept in the model so that later saves
            // and deletes can find it.
            schedule.put("description", "Timer").put("status", "enabled").put("autodelete", false);
            result = store.send(bridge, "POST", "/schedules", schedule);
            model.setScheduleId(result.getCreatedId());
        } else {
            // For an existing timer, only the name, duration and command are sent; its status and
            // description are not changed.
            result = store.send(bridge, "PUT", "/schedules/" + timer.getIdentifier(), schedule);
        }
        // sensorId is only set here when the old timer had one. The errors of these deletes are
        // not returned; the result is the schedule's.
        if (result.isSuccess() && model.getConditions().size() == 1 && sensorId != null) {
            // One group needs no sensor any more: the timer's rules and sensor go.
            for (Rule rule : rules) {
                store.send(bridge, "DELETE", "/rules/" + rule.getIdentifier(), null);
            }
            store.send(bridge, "DELETE", "/sensors/" + sensorId, null);
        }
        return result.getErrors();
    }

    /** Each group to its end action, then the sensor back to 0. */
    private ObjectNode rule(String sensorId) {
        ObjectNode rule = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", model.getName());
        // The value is compared as the text "1". For example, groups 2 and 5 give three actions:
        // group 2, group 5, then the sensor reset that lets the next countdown fire again.
        rule.putArray("conditions").addObject()
                .put("address", "/sensors/" + sensorId + "/state/status").put("operator", "eq").put("value", "1");
        ArrayNode actions = rule.putArray("actions");
        for (LightCondition condition : model.getConditions()) {
            actions.addObject().put("address", "/groups/" + condition.getGroupId() + "/action").put("method", "PUT")
                    .set("body", kindOf(condition).toAction());
        }
        actions.addObject().put("address", "/sensors/" + sensorId + "/state").put("method", "PUT")
                .putObject("body").put("status", 0);
        return rule;
    }

    private Schedule find(Bridge bridge) {
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            // A new timer's id matches no schedule, so the result is null.
            if (schedule.getIdentifier().equals(model.getScheduleId())) {
                return schedule;
            }
        }
        return null;
    }

    /** Deletes the timer's schedule (and the sensor and rules it starts). */
    public void delete(BridgeWrapper bridgeWrapper) {
        view.onSaveStarted();
        final Bridge bridge = bridgeWrapper.getBridge();
        // Looked up before the background work starts. Without a schedule there is nothing to
        // delete, and the view is simply told the work finished.
        final Schedule timer = find(bridge);
        runner.run(() -> {
            List<HueError> errors = new ArrayList<>();
            if (timer != null) {
                // Unlike a save, every delete is attempted: the schedule, then the rules it
                // starts, then its sensor. All their errors are collected together.
                errors.addAll(store.send(bridge, "DELETE", "/schedules/" + timer.getIdentifier(), null).getErrors());
                for (Rule rule : new RuleLister().getRules(bridge, timer)) {
                    errors.addAll(store.send(bridge, "DELETE", "/rules/" + rule.getIdentifier(), null).getErrors());
                }
                String sensorId = BridgeGroupSource.getSensorId(timer);
                if (sensorId != null) {
                    errors.addAll(store.send(bridge, "DELETE", "/sensors/" + sensorId, null).getErrors());
                }
            }
            runner.runOnMain(() -> {
                if (errors.isEmpty()) {
                    view.onSaveFinished();
                } else {
                    // Any error is reported through the view's failure message instead of save
                    // errors.
                    view.onEventFailed(ErrorMessage.fromErrors(errors));
                }
                return Unit.INSTANCE;
            });
        });
    }

    @Override
    public void onManageClicked() {
        // Opening the settings is left to the view.
        view.openSettings();
    }
}
