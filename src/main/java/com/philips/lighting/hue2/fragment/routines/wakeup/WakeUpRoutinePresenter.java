/*
 * Drives the wake-up editor by linking the view, the shared settings, the interactor and the
 * navigator. Each user change is written to the settings, and the view is then asked to redraw its
 * rows, and to update the save state when validity may change. Pickers opened here report back
 * through the on-callbacks. Name edits are validated into a LiveData input state. Deleting asks
 * for confirmation and runs a RoutineDeleter while editing is locked. Saving goes through
 * SaveTask, which validates on the caller's thread, saves on the background runner, and reports
 * back on the main thread.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.app.TimePickerDialog;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.data.requests.RoutineDeleteRequest;
import com.philips.lighting.hue2.dialog.AppEventListener;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogRequest;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineTextProvider;
import com.philips.lighting.hue2.fragment.settings.SelectionListFragment;
import com.philips.lighting.hue2.state.NavigationHelper;
import com.philips.lighting.hue2.view.notification.action.ManageClickListener;

import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.text.input.TextInputState;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Drives the wake-up editor: loads the wake-up, takes the user's changes into its settings,
 * opens the pickers (time, days, fade in, rooms, the lights of a room) and saves or deletes it.
 */
public class WakeUpRoutinePresenter implements ManageClickListener.Manageable {
    /**
     * Sets the day picker's Monday-first order using Calendar's own day constants, which the
     * weekday mask and the name table both index by.
     */
    private static final int[] WEEK = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final WakeUpRoutineView view;
    private final WakeUpSettings settings;
    private final WakeUpRoutineInteractor interactor;
    private final NavigationHelper navigator;
    private final Context context;
    private final BridgeWrapper bridgeWrapper;
    /**
     * The state the name field shows: the loaded text, a valid edit, or an invalid edit with its
     * error.
     */
    private final MutableLiveData<TextInputState> nameState = new MutableLiveData<>();
    private final BackgroundRunner runner = new BackgroundRunner();
    /**
     * The name as loaded. An invalid edit falls back to it in the input state.
     */
    private String originalName = "";

    public WakeUpRoutinePresenter(WakeUpRoutineView view, WakeUpSettings settings, WakeUpRoutineInteractor interactor,
            NavigationHelper navigator, Context context, BridgeWrapper bridgeWrapper) {
        this.view = view;
        this.settings = settings;
        this.interactor = interactor;
        this.navigator = navigator;
        this.context = context;
        this.bridgeWrapper = bridgeWrapper;
    }

    /** The wake-up of that schedule (an empty id: a new one of the default name). */
    public void load(String scheduleId, String defaultName) {
        interactor.load(scheduleId, defaultName, context);
        // Read after the interactor's load, so it is the bridge name, a restored name, or the
        // default name.
        originalName = settings.getName();
        nameState.setValue(new TextInputState.TextValue(originalName, originalName));
        view.setRoutineName(originalName);
        view.selectOption(settings.getLightSelection());
        view.refreshItems();
    }

    public LiveData<TextInputState> getNameState() {
        return nameState;
    }

    public void onNameChanged(String name) {
        // An invalid name never reaches the settings, which keep the last valid one.
        if (interactor.getValidator().isNameValid(name)) {
            settings.setName(name);
            view.setRoutineName(name);
            nameState.setValue(new TextInputState.Valid(name, name));
        } else {
            nameState.setValue(new TextInputState.Invalid(name, originalName,
                    name.isEmpty() ? R.string.FormFieldBridge_InvalidName : R.string.FormFieldLight_InvalidName));
        }
        // Runs for both valid and invalid names, so the save button follows every keystroke.
        view.updateSaveState();
    }

    public void onNameEditDone(String name) {
        onNameChanged(name);
    }

    public RoutineTextProvider getTextProvider() {
        return interactor.getTextProvider();
    }

    public boolean is24HourFormat() {
        return view.is24HourFormat();
    }

    /** A row was tapped: its picker opens. */
    public void onItemClicked(ListItem item) {
        if (item.getId() == R.id.wakeup_time) {
            // The picker opens at the current settings time in the view's 12/24-hour style;
            // settings change only when a time is set.
            new TimePickerDialog(context, (picker, hour, minute) -> {
                settings.setTime(hour, minute);
                view.refreshItems();
            }, settings.getHour(), settings.getMinute(), view.is24HourFormat()).show();
        } else if (item.getId() == R.id.wakeup_days) {
            navigator.open(daysSelection());
        } else if (item.getId() == R.id.wakeup_fade) {
            // The fade picker opens preset to the current fade length.
            navigator.showFragment(new SelectTimeFragment.SelectTimeArgs().setDuration(settings.getFadeMinutes()).setScreenType(1));
        } else if (item.getId() == R.id.wakeup_where) {
            view.openActionPicker();
        } else if (item.getId() == R.id.wakeup_delete) {
            // The delete runs only after the red button in the dialog is confirmed.
            view.showDialog(new DialogRequest(new ConfirmDialog(-1, R.string.Routines_DeleteConfirmation)
                    .setPositiveButtonText(R.string.Button_Delete).setRedButtonStyle(true).setOnConfirm(this::delete)));
        } else if (item.extras.containsKey("roomId")) {
            int roomId = item.extras.getInt("roomId");
            // The picker gets the lights' unique identifiers, not their bridge ids. Lights missing
            // from the bridge state are dropped.
            navigator.showSelectLights(roomId, uniqueIds(settings.getPickedLights(roomId)));
        }
    }

    private SelectionListFragment.Builder daysSelection() {
        // getWeekdays is indexed by Calendar day constants, with index 0 unused, so
        // names[Calendar.MONDAY] is Monday's local name.
        String[] names = new DateFormatSymbols(context.getResources().getConfiguration().getLocales().get(0)).getWeekdays();
        List<String> labels = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        for (int day : WEEK) {
            labels.add(names[day]);
            values.add(day);
            // A day is preselected when its bit is set in the settings mask.
            if ((settings.getWeekdays() & RecurringTimePattern.bitOf(day)) != 0) {
                selected.add(day);
            }
        }
        return new SelectionListFragment.Builder(R.string.Routines_Days).setOptions(labels, values).setSelected(selected);
    }

    private List<String> uniqueIds(List<String> lightIds) {
        List<String> uniqueIds = new ArrayList<>();
        for (String lightId : lightIds) {
            LightPoint light = bridgeWrapper.getBridge().getBridgeState().getLightPoint(lightId);
            if (light != null) {
                uniqueIds.add(light.getLightConfiguration().getUniqueIdentifier());
            }
        }
        return uniqueIds;
    }

    /** The save of the wake-up with this light selection, to run. */
    public SaveTask saveRoutine(int lightSelection) {
        // The selection is stored now, but nothing is saved until execute is called on the task.
        settings.setLightSelection(lightSelection);
        return new SaveTask();
    }

    /** What the wake-up controls now, for the rooms' picker. */
    public WhatToControl getActions() {
        List<Integer> roomIds = settings.getRoomIds();
        // Room 0 means the whole home and outranks any other ids in the list.
        if (roomIds.contains(0)) {
            return WhatToControl.Home.INSTANCE;
        }
        if (roomIds.isEmpty()) {
            return WhatToControl.Nothing.INSTANCE;
        }
        // Ids 3 and 5, for example, give a Rooms value with two GroupIds.
        List<GroupId> rooms = new ArrayList<>();
        for (Integer roomId : roomIds) {
            rooms.add(new GroupId(roomId));
        }
        return new WhatToControl.Rooms(rooms);
    }

    public void onActionsPicked(List<Integer> groupIds) {
        // The interactor adds the bridge and cache that the settings need to set the rooms.
        interactor.setRooms(groupIds);
        view.refreshItems();
        view.updateSaveState();
    }

    /** The close icon: the editor closes without saving. */
    public void onLeave() {
        view.cancel();
    }

    public void onLightsSelected(Integer roomId, List<LightPoint> lights) {
        List<String> lightIds = new ArrayList<>();
        for (LightPoint light : lights) {
            lightIds.add(light.getIdentifier());
        }
        // Stores bridge ids, while uniqueIds converts them to unique identifiers for the picker.
        settings.setPickedLights(roomId, lightIds);
        view.refreshItems();
    }

    public void onDurationSelected(int minutes) {
        settings.setFadeMinutes(minutes);
        view.refreshItems();
    }

    /** The days chosen (Calendar days). */
    public void onItemsSelected(List<Integer> days) {
        int weekdays = 0;
        for (Integer day : days) {
            // An empty list gives 0. Monday and Friday give bitOf(MONDAY) | bitOf(FRIDAY).
            weekdays |= RecurringTimePattern.bitOf(day);
        }
        settings.setWeekdays(weekdays);
        view.refreshItems();
    }

    @Override
    public void onManageClicked() {
        view.openSchedules();
    }

    private void delete() {
        // Editing stays locked until the deleter reports. Success closes the screen; failure or
        // refusal unlocks it.
        view.lockEditing(true);
        new RoutineDeleter(bridgeWrapper.getBridge(), new RoutineDeleteRequest(), new RoutineDeleter.RoutineDeleteListener() {
            @Override
            public void onDeleteFinished(boolean deleted) {
                if (deleted) {
                    view.closeScreen();
                } else {
                    view.lockEditing(false);
                }
            }

            @Override
            public void onDeleteStarted() {
            }

            @Override
            public void onShowDialog(AppEventListener dialog) {
                view.showDialog(new DialogRequest(dialog));
            }

            @Override
            public void onDeviceAction(Device device, ResultCallback<Boolean> resultCallback) {
                // The view asks about the device, and its answer through the callback decides
                // whether the delete is sent.
                view.handleDevice(device, resultCallback);
            }
        }).delete(settings.getScheduleId(), DeletionType.BUTTON);
    }

    /** Saves the wake-up: a wake-up that cannot be saved says why; else it is written to the bridge. */
    public final class SaveTask {

        public void execute() {
            // The lock is taken before validation, and both outcomes end in onSaveCompleted.
            view.lockEditing(true);
            ErrorMessage invalid = interactor.validate();
            // Validation runs on the caller's thread; an invalid wake-up never reaches the bridge.
            if (invalid != null) {
                view.onSaveCompleted(false, invalid);
                return;
            }
            runner.run(() -> {
                // The bridge writes run on the runner's background work, as save requires.
                List<HueError> errors = interactor.save();
                runner.runOnMain(() -> {
                    // An empty error list is reported as success with no message; otherwise the
                    // message is built from the errors.
                    view.onSaveCompleted(errors.isEmpty(), errors.isEmpty() ? null : ErrorMessage.fromErrors(errors));
                    return Unit.INSTANCE;
                });
            });
        }
    }
}
