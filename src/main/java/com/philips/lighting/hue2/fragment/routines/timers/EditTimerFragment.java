/*
 * Shows the screen for editing a timer routine as a thin Android view over EditTimerPresenter. The
 * fragment forwards user actions (name edits, row taps, time picks, day and room selection, save
 * and delete) to the presenter. The presenter calls back through EditTimerView to replace list
 * items, report save progress and show errors. Timer settings travel as a TimerSettingsParcelable
 * under the "timersettings" key: newInstance stores the initial model there, onCreate restores it
 * into a new presenter, and onSaveInstanceState writes the presenter's current settings back. The
 * presenter is created in onCreate, and all later callbacks dereference it.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.ruleinfo.RuleLister;
import com.philips.lighting.hue2.common.model.RoutineSetting;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.settings.SelectionListFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;
import com.philips.lighting.hue2.fragment.settings.items.time.TimeListItem;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.schedule.ScheduleActionBuilder;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.view.notification.action.ManageClickListener;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.text.input.TextInput;

import java.util.List;

public class EditTimerFragment extends BaseRoutineFragment implements EditTimerView, RoutineEditView, SelectionListFragment.Listener,
        SettingsListFragment.Listener {
    /**
     * Both views are filled by the generated view binding in onCreateView and are null before that
     * and after unbind.
     */
    RecyclerView recyclerView;
    protected TextInput routineNameField;
    private EditTimerPresenter presenter;
    private ItemListAdapter adapter;

    /**
     * Created once with the fragment, so every delete confirmation and time picker gets the same
     * listener instance.
     */
    private DeleteConfirmObserver deleteObserver = new DeleteConfirmObserver();
    private TimePickListener timeSetListener = new TimePickListener();

    private final RecyclerSelectionHelper.ItemSelectionListener settingsListener = new RecyclerSelectionHelper.ItemSelectionListener() {
        @Override
        public void onItemSelected(ListItem item, ResultCallback<Boolean> resultCallback) {
            presenter.onItemClicked(item,
                    getResources());
        }
    };

    /**
     * Shows the generic validation-failed notification; checkCanSave runs it when the presenter
     * refuses to save.
     */
    private final Runnable validationErrorRunnable = () -> showNotification(new MessageData.NotifBarMessageBuilder()
            .build(ErrorMessage.VALIDATION_FAILED, getResources()));

    /**
     * The model is built here from the name, bridge and rule lister but stored only as a
     * parcelable argument. onCreate rebuilds the model from it, so nothing outside toParcelable
     * reaches the editor.
     */
    public static BaseFragment newInstance(String name, BridgeWrapper bridge, RuleLister ruleLister, Context context) {
        EditTimerFragment createTimerFragment = new EditTimerFragment();
        TimerModel model = new TimerModelFactory().create(name, bridge, ruleLister, context.getResources());
        Bundle arguments = new Bundle();
        arguments.putParcelable("timersettings", model.toParcelable());
        createTimerFragment.setArguments(arguments);
        return createTimerFragment;
    }

    @Override
    public void updateItemAt(ListItem item, int position) {
        // Uses the adapter field directly, so it relies on getAdapter having created the adapter
        // during onCreateView.
        adapter.replaceItem(item, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so settings captured before a
        // configuration change are restored instead of the initial ones.
        TimerSettingsParcelable timerSettingsParcelable = null;
        if (savedInstanceState != null) {
            timerSettingsParcelable = savedInstanceState.getParcelable("timersettings");
        } else {
            timerSettingsParcelable = getArguments().getParcelable("timersettings");
        }
        BridgeWrapper bridge = getBridgeWrapper();
        TimerModel model = TimerModel.fromParcelable(timerSettingsParcelable, bridge, getResources());
        setPresenter(new EditTimerPresenter(this, model, bridge, new RoutineSettingsStore()));
        setCloseAction(() -> presenter.onClose());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_timer, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // getAdapter is used rather than the field, because the adapter may not exist yet;
        // updateItems can also create it.
        recyclerView.setAdapter(getAdapter());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        new RecyclerSelectionHelper(recyclerView, settingsListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is refreshed with the current bridge state before updateUi, so the redraw
        // follows what the presenter has after that refresh.
        refreshPresenter();
        updateUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the presenter's current settings, not the original arguments, so onCreate reads
        // back the state as edited so far.
        outState.putParcelable("timersettings", presenter.getSettings());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindInputs needs routineNameField, bound in onCreateView, and the view lifecycle owner,
        // which exists once the view has been created.
        bindInputs();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCancel() {
        // Inputs are disabled before leaving so the screen takes no further edits while it closes.
        setInputEnabled(false);
        activity.onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_NewTimer;
    }

    @Override
    public void onSaveStarted() {
        RoutineLogger.INSTANCE.begin("TIMERROUTINE", "Start of save timer");
        showLoadingOverlay();
    }

    @Override
    public void updateItems(List<ListItem> items) {
        getAdapter().setItems(items);
    }

    private ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    @Override
    public DeleteClickListener createDeleteHandler() {
        return new DeleteClickListener();
    }

    @Override
    public TimeItemClickListener createTimeClickHandler() {
        return new TimeItemClickListener();
    }

    private class DeleteClickListener implements ListItem.ItemClickListener {
        @Override
        public void onItemClick(ListItem unusedEntity) {
            // The confirmation answers through deleteObserver, which deletes only on a true
            // result.
            new TimerNotifier(getContext()).confirm(deleteObserver, R.string.FromOtherApps_DeleteConfirmation);
        }
    }

    private class DeleteConfirmObserver implements ResultCallback<Boolean> {
        @Override
        public void onResult(Boolean result) {
            // Boolean.TRUE.equals treats null and false alike, so a declined or dismissed
            // confirmation does nothing.
            if (Boolean.TRUE.equals(result)) {
                RoutineLogger.INSTANCE.begin("DELETETIMER", "Disable espresso during deletion");
                dismissLoading();
                presenter.delete(getBridgeWrapper());
            }
        }
    }

    private class TimeItemClickListener implements ListItem.ItemClickListener {

        @Override
        public void onItemClick(ListItem entity) {
            // The cast assumes this handler is attached only to TimeListItem rows; any other item
            // type throws ClassCastException.
            TimeListItem timeData = (TimeListItem) entity;
            showTimePicker(timeData.getHours(), timeData.getMinutes(), timeSetListener);
        }
    }

    private class TimePickListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            presenter.setTime(hourOfDay, minute);
        }
    }

    public void dismissLoading() {
        hideLoadingOverlay();
    }

    public void setPresenter(EditTimerPresenter p) {
        // Throws NullPointerException on null instead of leaving a null presenter for later
        // callbacks to hit.
        presenter = Preconditions.checkNotNull(p);
    }

    private void refreshPresenter() {
        presenter.refresh(getBridgeManager(), getBridgeWrapper(), getContext(), getBridge().getBridgeState());
    }

    private void bindInputs() {
        EditText nameField = routineNameField.findViewById(R.id.text_input_field);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit pushes the full text to the presenter. The edit-done listener below
                // sends it again, so setName can receive the same value twice.
                presenter.setName(editable.toString());
            }
        });
        routineNameField.setOnEditDoneListener(text -> presenter.setName(text));

        // Observation follows the view's lifecycle and stops when the view is destroyed.
        presenter.getNameState()
                .observe(getViewLifecycleOwner(), routineNameField.getStateObserver());
    }

    @Override
    public void openSettings() {
        getNavigator().navigate(new ScheduleActionBuilder().build());
    }

    @Override
    public void openDaySelection(SelectionListFragment.Builder builder) {
        getNavigator().open(builder);
    }

    @Override
    public void onDaysSelected(List<Integer> daysOfWeek, Bundle args) {
        // Day selections go through the same presenter method as room selections. The Bundle is
        // not read, and the bridge wrapper comes from CurrentBridgeProvider rather than the
        // fragment.
        presenter.onSelectionChanged(daysOfWeek, getBridge(), CurrentBridgeProvider.INSTANCE.getBridgeWrapper(), getResources());
    }

    @Override
    public void openRoomSelection() {
        // The selection runs in a separate activity and the result comes back through
        // onActivityResult with request code 1091.
        Intent intent = HueActionLauncher.INSTANCE.createIntent(
                getContext(),
                presenter.getSelectedGroups());
        startActivityForResult(intent, 1091);
    }

    @Override
    public void showSettingsList(SettingsListFragment.Args args) {
        getNavigator().showSettingsList(args);
    }

    /** The end action chosen for the group at that position. */
    @Override
    public void onSettingSelected(int position, RoutineSetting setting, int brightnessEngineId) {
        onItemChanged(position, new LightState(setting.getPresetId()), brightnessEngineId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored; 1091 must match the code passed
        // in openRoomSelection.
        if (requestCode == 1091
                && resultCode == Activity.RESULT_OK) {
            presenter.onSelectionChanged(
                    SelectResultParser.parse(data)
                    , getBridge(),
                    CurrentBridgeProvider.INSTANCE.getBridgeWrapper(),
                    getResources());
        }
    }

    @Override
    protected String getTitleText() {
        // The title becomes empty when the presenter asks for it to be hidden.
        return presenter.isTitleHidden() ? "" : super.getTitleText();
    }

    @Override
    protected void onSave() {
        // Saving starts only after the presenter's validation passes. A failed check shows the
        // validation notification and leaves the screen open.
        if (checkCanSave()) {
            presenter.save();
        }
    }

    private boolean checkCanSave() {
        if (presenter.canSave()) {
            return true;
        } else {
            validationErrorRunnable.run();
            return false;
        }
    }

    @Override
    public void onItemChanged(int position, LightState item, int selection) {
        // Only position and state reach the presenter. The selection argument, such as the
        // brightness engine id passed from onSettingSelected, is dropped.
        presenter.updateLightState(position, item);
    }

    @Override
    public void onSaveFinished() {
        setInputEnabled(false);
        activity.onBackPressed();
        // Closes the log span opened in onSaveStarted; onEventFailed closes the same span on
        // failure.
        RoutineLogger.INSTANCE.end("TIMERROUTINE", "End of save timer");
    }

    @Override
    public void onItemSelected(ListItem entity) {
        adapter.notifyItemChanged(adapter.getItems().indexOf(entity));
    }

    private void showTimePicker(int hours, int minutes, TimePickerDialog.OnTimeSetListener listener) {
        // The final true argument puts the picker in 24-hour mode.
        new TimePickerDialog(activity, listener, hours, minutes, true).show();
    }

    @Override
    public void onEventFailed(ErrorMessage errorMessage) {
        // Inputs are re-enabled so the user can try again. Only MANAGE_REQUIRED gets a Manage
        // button wired to the presenter; all other errors get a plain message.
        setInputEnabled(true);

        MessageData message = errorMessage == ErrorMessage.MANAGE_REQUIRED ?
                new MessageData.NotifBarMessageBuilder()
                        .build(errorMessage, getResources(),
                                getString(R.string.Button_Manage),
                                new ManageClickListener(presenter)) : new MessageData.NotifBarMessageBuilder()
                        .build(errorMessage, getResources());

        showNotification(message);
        RoutineLogger.INSTANCE.end("TIMERROUTINE", "Fail of save timer");
    }

    @Override
    public void onSaveErrors(Iterable<HueError> errors) {
        setInputEnabled(true);
        // All errors the bridge returned are folded into one notification through
        // ErrorMessage.fromErrors.
        showNotification(new MessageData.NotifBarMessageBuilder()
                .build(ErrorMessage.fromErrors(errors), getResources()));
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // The base class handles the connection change first, and only then is the presenter told.
        super.executePendingAction(connectionState);
        presenter.onConnectionChanged(connectionState);
    }
}
