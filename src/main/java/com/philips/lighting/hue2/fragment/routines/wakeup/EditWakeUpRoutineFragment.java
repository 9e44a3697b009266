/*
 * Edits a wake-up routine: its name, its lights and its other settings, shown as a list built from
 * a WakeUpSettings object. onCreate restores or creates that object, builds the interactor and
 * WakeUpRoutinePresenter around it, and asks the presenter to load the schedule id from the
 * arguments. The views are set up later, in onCreateView and onViewCreated. The presenter drives
 * the screen through the WakeUpRoutineView methods, while list taps, picker results and name edits
 * flow to it from here. Settings are written to saved state and read back in onCreate, so edits
 * survive recreation.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsMapper;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineTextProvider;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineValidator;
import com.philips.lighting.hue2.fragment.settings.items.LightSelectionState;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.settings.DeviceActionHandler;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.dialog.DialogRequest;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.callbacks.MultiSelectListener;
import com.philips.lighting.hue2.schedule.ScheduleActionBuilder;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.text.input.TextInput;

import java.util.List;

public class EditWakeUpRoutineFragment extends BaseRoutineFragment implements
    MultiSelectListener,
    SelectLightsFragment.LightsPickedListener,
    SelectTimeFragment.SelectTimeListener,
    WakeUpRoutineView {

    protected TextInput routineNameField;
    protected RecyclerView recyclerView;

    /**
     * Forwards each tapped list item to the presenter.
     */
    private final RecyclerSelectionHelper.ItemSelectionListener lightSelectionListener = new RecyclerSelectionHelper.ItemSelectionListener() {

        @Override
        public void onItemSelected(ListItem item, ResultCallback<Boolean> callback) {
            presenter.onItemClicked(item);
        }
    };
    /**
     * Holds the group option picked in the list. Each change updates the save button, selectOption
     * lets the presenter set it, and onSave passes its selection to saveRoutine.
     */
    private LightSelectionState settingsListener = new LightSelectionState() {
        @Override
        protected void onSelectionChanged() {
            updateSaveButton();
        }
    };
    /**
     * Created lazily by getLightsAdapter, so the list view and refreshItems always share one
     * instance.
     */
    private ItemListAdapter lightsAdapter = null;

    public WakeUpSettings settings;
    public WakeUpRoutinePresenter presenter;
    private WakeUpItemsBuilder itemsBuilder;
    /**
     * Set by the presenter through setRoutineName and read through getRoutineName.
     */
    private String routineName = "";

    /**
     * refreshItems and setupRecyclerView both go through this getter, so it doesn't matter which
     * of them runs first.
     */
    public ItemListAdapter getLightsAdapter() {
        if (lightsAdapter == null) {
            lightsAdapter = new ItemListAdapter();
        }

        return lightsAdapter;
    }

    /**
     * Only MANAGE_REQUIRED gets an action: a Manage button whose ManageClickListener wraps the
     * presenter. Other errors show plain text.
     */
    private void showRoutineNotification(ErrorMessage errorType) {
        if (errorType == ErrorMessage.MANAGE_REQUIRED) {
            showNotification(new MessageData.NotifBarMessageBuilder()
                .build(errorType, getResources(), getString(R.string.Button_Manage), new com.philips.lighting.hue2.view.notification.action.ManageClickListener(presenter)));
        } else {
            showNotification(new MessageData.NotifBarMessageBuilder()
                .build(errorType, getResources()));
        }
    }

    /**
     * Attaches the list, then fills it from the current settings.
     */
    private void setupContent() {
        setupRecyclerView();
        refreshItems();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getLightsAdapter());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));

        // No reference to the helper is kept here; taps reach lightSelectionListener.
        new RecyclerSelectionHelper(recyclerView, lightSelectionListener);
    }

    /**
     * The id goes under "scheduleUniqueId", the key that getSubtitle and onCreate read back with
     * an empty-string default.
     */
    public static EditWakeUpRoutineFragment newInstance(String scheduleUniqueId) {
        EditWakeUpRoutineFragment fragment = new EditWakeUpRoutineFragment();

        // Supply arguments
        Bundle args = new Bundle();
        args.putString("scheduleUniqueId", scheduleUniqueId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With zero lights this returns false and shows the NO_LIGHTS_SELECTED notice, which blocks
     * saving.
     */
    private boolean hasSelectedLights() {
        if (settings.getLightCount() > 0) {
            return true;
        } else {
            showNoLightsNotification();
            return false;
        }
    }

    /**
     * Every text change goes to onNameChanged and a finished edit to onNameEditDone, while the
     * presenter's name state is pushed back into the field.
     */
    private void setupRoutineNameField() {
        EditText routineNameEditText = routineNameField.findViewById(R.id.text_input_field);
        routineNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.onNameChanged(s.toString());
            }
        });

        routineNameField.setOnEditDoneListener(s -> presenter.onNameEditDone(s));
        // The view is the lifecycle owner, so name-state updates reach the field only while
        // the view is active.
        presenter.getNameState().observe(getViewLifecycleOwner(), routineNameField.getStateObserver());
    }

    private void showNoLightsNotification() {
        showNotification(new MessageData.NotifBarMessageBuilder().build(ErrorMessage.NO_LIGHTS_SELECTED, getResources()));
    }

    @Override
    public boolean is24HourFormat() {
        // Reports the device's 12- or 24-hour clock setting to the presenter.
        return DateFormat.is24HourFormat(activity);
    }

    @Override
    public void closeScreen() {
        closeEditor();
    }

    @Override
    protected String getSubtitle() {
        // With no arguments or no id the subtitle is empty; with an id it comes from the base
        // class.
        String scheduleUniqueId = "";
        if (getArguments() != null) {
            scheduleUniqueId = getArguments().getString("scheduleUniqueId", "");
        }

        return Strings.isNullOrEmpty(scheduleUniqueId) ? "" : super.getSubtitle();
    }

    @Override
    public String getRoutineName() {
        return routineName;
    }

    @Override
    protected void onSave() {
        // Nothing is sent when no lights are selected; hasSelectedLights shows the notice instead.
        if (hasSelectedLights()) {
            // saveRoutine builds the save from the chosen group option, and execute starts it.
            presenter.saveRoutine(settingsListener.getSelection()).execute();
        }
    }

    @Override
    public void lockEditing(boolean locked) {
        // locked=true disables input, and false enables it again.
        setInputEnabled(!locked);
    }

    @Override
    public void openActionPicker() {
        Intent intent = HueActionLauncher.INSTANCE.createIntent(getContext(), presenter.getActions());
        // Request code 42 must match the check in onActivityResult.
        startActivityForResult(intent, 42);
    }

    @Override
    public void setRoutineName(String newRoutineName) {
        routineName = newRoutineName;
    }

    @Override
    public void openSchedules() {
        getNavigator().navigate(new ScheduleActionBuilder().build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for this request with RESULT_OK are parsed; a cancelled picker changes
        // nothing.
        if (requestCode == 42 &&
            resultCode == Activity.RESULT_OK) {
            presenter.onActionsPicked(SelectResultParser.parse(data));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored state takes priority over a fresh WakeUpSettings. Its key matches the one
        // written in onSaveInstanceState.
        BridgeCacheHelper bridgeCacheHelper = new BridgeCacheHelper();
        if (savedInstanceState != null) {
            WakeUpRoutineSettingsParcelable wakeupSettingsParcelable = savedInstanceState.getParcelable("WakeUpRoutineSettings");
            settings = WakeUpSettings.fromParcelable(wakeupSettingsParcelable, getBridgeWrapper(), bridgeCacheHelper);
        } else {
            settings = new WakeUpSettings();
        }

        RoutineSettingsMapper routineSettingsMapper = new RoutineSettingsMapper();
        RoutineSettingsStore routineSettingsStore = new RoutineSettingsStore();
        WakeUpAlarmHelper wakeUpAlarmHelper = new WakeUpAlarmHelper();
        // The interactor and presenter share the same settings instance that refreshItems and
        // onSaveInstanceState read.
        WakeUpRoutineInteractor interactor = new WakeUpRoutineInteractor(
            settings,
            new BridgeGroupSource(getBridge()),
            new RoutineValidator(),
            new RoutineTextProvider(getResources(), new ScheduleTextFormatter()),
            routineSettingsMapper,
            routineSettingsStore,
            new BridgeCacheHelper(),
            wakeUpAlarmHelper,
            getBridgeWrapper());
        presenter = new WakeUpRoutinePresenter(this, settings, interactor, getNavigator(), getContext(), getBridgeWrapper());

        itemsBuilder = new WakeUpItemsBuilder(getContext(), presenter);

        String uniqueId = "";
        if (getArguments() != null) {
            uniqueId = getArguments().getString("scheduleUniqueId", "");
        }
        // Loads the schedule for the given id, or for an empty id when none was supplied, with a
        // default name built from the bridge and resources.
        presenter.load(uniqueId, settings.getDefaultName(getBridge(), getResources()));

        // Closing the editor goes through the presenter's onLeave.
        setCloseAction(() -> presenter.onLeave());

        // super.onCreate runs only after settings and presenter are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_wakeup_routine, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setupContent uses itemsBuilder, which onCreate creates, and the fragment lifecycle runs
        // onCreate before onCreateView.
        setupContent();
        updateTitle();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads, so a recreated fragment resumes with these
        // settings.
        outState.putParcelable("WakeUpRoutineSettings", settings.toParcelable());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated. Observing with getViewLifecycleOwner is valid here
        // because the view already exists.
        setupRoutineNameField();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void selectOption(int groupSetting) {
        settingsListener.select(groupSetting);
    }

    @Override
    public void updateTitle() {
        updateToolbar();
    }

    @Override
    public void cancel() {
        closeScreen();
    }

    @Override
    public void updateMenu() {
        refreshMenu();
    }

    @Override
    public void refreshItems() {
        // Rebuilt from settings each time. The editable flag is the inverse of isReadOnly, and
        // settingsListener is passed in so rows can report group choices.
        List<ListItem> listItems = itemsBuilder.build(settings, !isReadOnly(), settingsListener);
        getLightsAdapter().setItems(listItems);
    }

    @Override
    public void updateSaveState() {
        updateSaveButton();
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void onSelected(Integer roomId, List<LightPoint> lights) {
        presenter.onLightsSelected(roomId, lights);
    }

    @Override
    public void onTimeSelected(SelectTimeFragment.TimeSelection result) {
        presenter.onDurationSelected(result.getDuration());
    }

    @Override
    public void onItemsSelected(List<Integer> notificationIds, Bundle action) {
        presenter.onItemsSelected(notificationIds);
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        super.executePendingAction(connectionState);
        // After the base class handling, the list is rebuilt from the current settings.
        refreshItems();
    }

    @Override
    public void onSaveCompleted(boolean success, ErrorMessage errorType) {
        // On success, input is locked and the screen goes back. On failure, input is unlocked and
        // the error is shown; for example, success=false with MANAGE_REQUIRED enables input and
        // shows the Manage notice.
        lockEditing(success);
        if (success) {
            goBack();
        } else {
            showRoutineNotification(errorType);
        }
    }

    @Override
    public void handleDevice(Device device, ResultCallback<Boolean> resultCallback) {
        // Each call uses a new DeviceActionHandler for the current bridge and context.
        new DeviceActionHandler(getBridge(), getContext()).handle(device, resultCallback, false);
    }

    @Override
    public void showDialog(DialogRequest callback) {
        // Shown through the shared DialogManager on the host activity.
        DialogManager.getInstance().show(activity, callback);
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_NewWakeUp;
    }
}
