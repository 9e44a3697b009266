/*
 * Edits a personal routine on one screen; the routine's state lives in
 * EditPersonalRoutinePresenter. onCreate builds the presenter from the parcelled routine settings
 * and the 24-hour flag, taken from saved state when present and from the arguments otherwise. The
 * presenter drives the list through showItems, insertItem, replaceItem and removeItem. It opens
 * selection screens through the show methods. Their results return through the listener callbacks
 * and onActivityResult, which hand them back to the presenter. Settings are reloaded on every
 * resume. Save runs only after the name check, and delete only after a confirmation dialog.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.model.RoutineSetting;
import com.philips.lighting.hue2.data.actions.ActionsDataSource;
import com.philips.lighting.hue2.data.actions.ActionsRepository;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.routines.timers.TimerNotifier;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;
import com.philips.lighting.hue2.fragment.settings.items.RoomSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.schedule.ScheduleActionBuilder;
import com.philips.lighting.hue2.util.logging.RoutineLogger;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.text.input.TextInput;

import java.util.List;

public class EditPersonalRoutineFragment extends EditRoutineBaseFragment
        implements
        EditPersonalRoutineView,
        RoutineEditView,
        SettingsListFragment.Listener,
        SelectRoutineFragment.TriggerSelectionListener,
        SelectTurnOffOptionFragment.TurnOffListener,
        SelectTimeFragment.SelectTimeListener {

    /**
     * Set by the view binding in onCreateView and cleared on unbind.
     */
    RecyclerView editPersonalRoutineList;

    protected TextInput routineNameField;

    private EditPersonalRoutinePresenter presenter;
    /**
     * Created lazily by getRoutineAdapter; replaceItem, insertItem, addItem, removeItem and
     * removeRoomItem read this field directly, so they rely on onCreateView having created it.
     */
    private ItemListAdapter routineAdapter = null;
    /**
     * Receives the answer of the delete confirmation dialog, not a save result.
     */
    private SaveResultListener saveListener = new EditPersonalRoutineFragment.SaveResultListener();
    /**
     * Shown by validateInput when the presenter reports the name as invalid.
     */
    private final Runnable showNameError = () -> showNotification(new MessageData
            .NotifBarMessageBuilder()
            .build(ErrorMessage.VALIDATION_FAILED, getResources()));

    /**
     * Passes each tapped settings row to the presenter together with the resources.
     */
    private final RecyclerSelectionHelper.ItemSelectionListener settingsListener =
            new RecyclerSelectionHelper.ItemSelectionListener() {
                @Override
                public void onItemSelected(ListItem item, ResultCallback<Boolean> onDone) {
                    presenter.onItemSelected(item, getResources());
                }
            };

    /**
     * Returns the presenter's name check and shows the error notification when the check fails.
     */
    private boolean validateInput() {
        if(presenter.isNameValid()) {
            return true;
        } else {
            showNameError.run();
            return false;
        }
    }

    /**
     * Reloads settings with the current bridge wrapper; this runs on every resume.
     */
    private void refreshSettings() {
        presenter.loadSettings(getBridgeWrapper(), getContext());
    }

    /**
     * Each edit sends the full current text to the presenter. The presenter's nameState is
     * observed with the view lifecycle owner, so this must run after the view exists;
     * onViewCreated calls it.
     */
    private void setupNameField() {
        final EditText nameInputWidget = routineNameField.findViewById(R.id.text_input_field);
        nameInputWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.onNameChanged(editable.toString());
            }
        });

        routineNameField.setOnEditDoneListener(inputField -> presenter.onNameEditDone(inputField));
        presenter.nameState.observe(getViewLifecycleOwner(), routineNameField.getStateObserver());
    }

    @Override
    protected String getTitleText() {
        // Shows an empty title while editing an existing routine, and the base title otherwise.
        return presenter.isEditing() ? "" : super.getTitleText();
    }

    @Override
    protected void onSavePressed() {
        // The name check runs first and shows its own error; canSave is consulted only for a valid
        // name.
        if(validateInput() && presenter.canSave()) {
            presenter.save(getBridgeWrapper(), new SaveRoutineCallback());
        }
    }

    @Override
    public void onSaveSuccess() {
        // Save is disabled before leaving through the back action.
        setSaveEnabled(false);
        getMainActivity().onBackPressed();
        RoutineLogger.INSTANCE.logEnd("SAVEPERSONALROUTINE", "Saving personal routine successful");
    }


    public ItemListAdapter getRoutineAdapter() {
        if(routineAdapter == null) {
            routineAdapter = new ItemListAdapter();
        }
        return routineAdapter;
    }


    /**
     * Only shows progress; the delete confirmation calls it just before deleting.
     */
    public void saveRoutine() {
        showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onAddItemClicked() {
        getNavigator().navigate(
                new ScheduleActionBuilder()
                        .build());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6983 is the request code used by showSelectRoom; other codes and cancelled results are
        // ignored.
        if (requestCode == 6983 && resultCode == Activity.RESULT_OK) {
            List<Integer> selectedGroups = SelectResultParser.parse(data);
            presenter.setSelectedGroups(selectedGroups, getGroupData(), getBridgeWrapper(), getResources());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean is24hFormat;
        final PersonalRoutineSettingsParcelable routReceived;

        // Saved state wins over arguments, so edits made before a recreation are kept;
        // onSaveInstanceState writes the same two keys.
        if(savedInstanceState != null) {
            is24hFormat = savedInstanceState.getBoolean("is24HFormat");
            routReceived = savedInstanceState.getParcelable("personalRoutineSettings");
        } else {
            is24hFormat = getArguments().getBoolean("is24HFormat");
            routReceived = getArguments().getParcelable("personalRoutineSettings");
        }
        final BridgeWrapper bridgeWrapper = getBridgeWrapper();
        PersonalRoutine routine =
                PersonalRoutine.fromParcelable(routReceived, bridgeWrapper,
                        getResources());

        presenter = new EditPersonalRoutinePresenter(
                this,
                routine,
                is24hFormat,
                new RoutinePreferences(getPreferences()));

        // One cache helper is shared by the data source and the repository.
        final BridgeCacheHelper cacheHelper = new BridgeCacheHelper();
        final ActionsDataSource actionsDataSource =
                new ActionsDataSource(
                        cacheHelper,
                        bridgeWrapper
                                .getBridge());

        final ActionsRepository actionsRepository =
                new ActionsRepository(actionsDataSource,
                        bridgeWrapper
                                .getBridge(),
                        cacheHelper);

        presenter.setActionsRepository(actionsRepository);
        // Location updates are forwarded to the presenter.
        setOnLocationUpdated(() -> presenter.onLocationUpdated());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_edit_personal_routine, container, false);
        unbinder =
                ButterKnife.bind(
                        this,
                        contentView);
        editPersonalRoutineList.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        // getRoutineAdapter creates the adapter here, before any presenter callback uses the
        // field.
        editPersonalRoutineList.setAdapter(getRoutineAdapter());
        editPersonalRoutineList.addItemDecoration(
                new SpacingItemDecoration(
                        getContext()
                )
        );

        // Built with the list and settingsListener; no reference to it is kept.
        new RecyclerSelectionHelper(
                editPersonalRoutineList,
                settingsListener
        );

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on screens opened from here.
        refreshSettings();
        refreshHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate reads from a saved instance state.
        outState.putBoolean("is24HFormat", presenter.is24HourFormat());
        outState.putParcelable("personalRoutineSettings", presenter.getSettingsParcelable());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets up the name field before the superclass handles the view.
        setupNameField();
        ViewCompat.setNestedScrollingEnabled(editPersonalRoutineList, false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A class that represents the item click listener to delete a routine.
     */
    private class DeleteRoutineHandler implements ListItem.ItemClickListener {

        @Override
        public void onItemClick(ListItem item) {
            // The answer goes to saveListener, which deletes only on a true result.
            new TimerNotifier(getContext())
            .confirm(saveListener, R.string.Routines_DeleteConfirmation);
        }
    }

    /**
     * A class that represents the item click listener to choose the time a routine is active
     */
    private class TimerItemHandler implements ListItem.ItemClickListener  {

        @Override
        public void onItemClick(ListItem item) {
            TimeSettingItem timeSettingItem = (TimeSettingItem) item;
            // Converts the item's 12-hour display to the picker's hour: hour 3 with "pm" gives 15;
            // items without AM/PM keep their hour. The upper-casing makes "pm" match as well.
            boolean isPmOn = timeSettingItem.usesAmPm() && timeSettingItem.getAmPmText().toUpperCase().equals("PM");
            int hourOfDay = (isPmOn) ? 12 + timeSettingItem.getHour() : timeSettingItem.getHour();

            // The TIMER_TYPE value in the item's data decides whether the picked time becomes the
            // start or the end.
            showTimePicker(hourOfDay, timeSettingItem.getMinute(), new TimeSetListener(timeSettingItem.getData().getString("TIMER_TYPE")));
        }
    }


    /**
     * Get the value from the user selection in a listener
     */
    private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        private final String timerType;

        TimeSetListener(final String timerType) {
            this.timerType = timerType;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Any type other than TYPE_START_TIMER sets the end time.
            if(timerType.equals("TYPE_START_TIMER"))
            {
                presenter.setStartTime(hourOfDay, minute);
            }
            else {
                presenter.setEndTime(hourOfDay, minute);
            }
        }
    }

    /**
     * Handles the answer to the delete confirmation.
     */

    private class SaveResultListener implements ResultCallback<Boolean> {
        @Override
        public void onResult(Boolean success) {
            // Boolean.TRUE.equals treats null the same as false, so nothing is deleted.
            if(Boolean.TRUE.equals(success)) {
                saveRoutine();
                presenter.deleteRoutine(getBridgeWrapper());
            }
        }
    }

    @Override
    public ListItem.ItemClickListener getDeleteClickListener() {
        // Returns a new handler on each call.
        return new DeleteRoutineHandler();
    }

    @Override
    public void onDeleteSuccess() {
        setSaveEnabled(false);
        getMainActivity().onBackPressed();
    }

    @Override
    public void requestLocation() {
        super.requestLocationPermission();
    }

    @Override
    public void onSaveStarted() {
        RoutineLogger.INSTANCE.logStart("SAVEPERSONALROUTINE", "Saving personal routine started");
        showProgress();
    }

    @Override
    public void showItems(List<ListItem> newItems) {
        getRoutineAdapter().setItems(newItems);
    }

    @Override
    public ListItem.ItemClickListener getTimeClickListener() {
        return new TimerItemHandler();
    }

    @Override
    public void replaceItem(ListItem item, int idx) {
        routineAdapter.replaceItem(item, idx);
    }

    /**
     * Stores the routine as a parcelable and the flag under the keys that onCreate reads.
     */
    public static EditPersonalRoutineFragment newInstance(PersonalRoutine routine, boolean is24HFormat) {
        EditPersonalRoutineFragment fragment = new EditPersonalRoutineFragment();
        Bundle args = new Bundle();
        args.putParcelable("personalRoutineSettings", routine.toParcelable());
        args.putBoolean("is24HFormat", is24HFormat);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_NewPersonalRoutine;
    }



    @Override
    public void removeRoomItem(int position) {
        // Removes the row only if it is a RoomSettingItem; otherwise nothing changes.
        if(routineAdapter.getItem(position) instanceof RoomSettingItem) {
            routineAdapter.removeItem(position);
        }
    }

    @Override
    public void onSaveFailed(ErrorMessage message) {
        setSaveEnabled(true);
        showNotification(new MessageData.NotifBarMessageBuilder().build(message, getResources()));
        RoutineLogger.INSTANCE.logEnd("SAVEPERSONALROUTINE", "Saving personal routine not successful");
    }

    @Override
    public void onHueErrors(Iterable<HueError> errors) {
        setSaveEnabled(true);
        showNotification(new MessageData
                .NotifBarMessageBuilder()
                .build(ErrorMessage.fromErrors(errors), getResources()));
    }

    @Override
    public void showSelectRoom() {
        // The what-to-control activity answers through onActivityResult with 6983.
        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(),
                SelectResultParser.buildWhatToControl(presenter.getSelectedGroupIds(), getRoomRepository())),
                6983);
    }

    /**
     * Opens the time selection screen.
     * @param args
     */

    @Override
    public void showSelectTime(SelectTimeFragment.SelectTimeArgs args) {
        getNavigator().showFragment(args);
    }

    @Override
    public void showSettingsList(SettingsListFragment.Args args) {
        getNavigator().showSettingsList(args);
    }

    @Override
    public void showSelectRoutine(SelectRoutineFragment.TriggerArgs args) {
        getNavigator().showSelectRoutine(args);
    }

    @Override
    public void showSelectTurnOffOption(SelectTurnOffOptionFragment.TurnOffArgs args) {
        getNavigator().showSelectTurnOffOption(args);
    }

    @Override
    public void onTimeSelected(SelectTimeFragment.TimeSelection selection) {
        // Type 0 sets the start time and type 1 the end time; other types are ignored.
        switch (selection.getType()) {
            case 0:
                presenter.setStartTime(selection.getDuration());
                break;

            case 1:
                presenter.setEndTime(selection.getDuration());
                break;
        }
    }

    @Override
    public void onTriggerSelected(OnTrigger trigger) {
        presenter
                .setOnTrigger(
                        trigger,
                        getGroupData(),
                        getBridge(),
                        getResources(),
                        getLocationData()
                );
    }

    @Override
    public void onTypeSelected(OffTrigger.TriggerType turnOffOption) {
        // Without a bridge the chosen turn-off option is dropped.
        if(getBridge() != null) {
            presenter.setOffTrigger(turnOffOption);
        }
    }


    @Override
    public void onRoomsSelected(final List<Integer> list, final Bundle bundle) {
        presenter.setSelectedGroups(list, getGroupData(), getBridgeWrapper(), getResources());
    }

    @Override
    public void onSettingSelected(int personalRoutineId, RoutineSetting personalRoutineSettings, int brightnessEngineId) {
        presenter.updateSetting(personalRoutineId, personalRoutineSettings);
    }

    @Override
    public void insertItem(ListItem roomItem, int index) {
        routineAdapter.insertItem(index, roomItem);
    }

    @Override
    public void addItem(ListItem emptyRoomItem) {
        routineAdapter.addItem(emptyRoomItem);
    }

    @Override
    public void removeItem(int index) {
        // After a removal the next row moves into the same index, and a TimeSettingItem there is
        // removed too; for rows [A, B, Time], removeItem(1) removes B and then Time.
        routineAdapter.removeItem(index);
        if(routineAdapter.getItem(index) instanceof TimeSettingItem) {
            routineAdapter.removeItem(index);
        }

    }

    @Override
    protected void onConnectionStateChanged(ConnectionState2 state) {
        super.onConnectionStateChanged(state);
        // The presenter is told only whether the bridge is connected.
        presenter.onConnectionChanged(state.isConnected());
    }

    /**
     * Shows a time picker preset to the given time.
     */
    private void showTimePicker(int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        // The picker follows the device's 24-hour setting, not the is24HFormat value the presenter
        // holds.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getMainActivity(), listener, hour, minute, DateFormat.is24HourFormat(getMainActivity()));
        timePickerDialog.show();
    }
}
