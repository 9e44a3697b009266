/*
 * Shows an edit screen for one dimmer or switch accessory: onCreate loads the sensor by the
 * "deviceId" argument from the bridge cache and wraps it in SensorSettings, which a
 * SwitchConfigPresenter edits. The list rows (a name field, then factory-made sensor rows) are
 * rebuilt from that shared settings object after every change from room or scene pickers, row
 * removal, button clearing or sensor updates. Saving may first clean the accessory, then lets the
 * presenter prepare and save, and leaves the screen once nothing stays pending.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.collect.Iterators;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SwitchRenamedEvent;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.base.controls.SwitchControl;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.common.rules.switches.config.SwitchConfigPresenter;
import com.philips.lighting.hue2.common.rules.switches.config.SwitchSaveOperation;
import com.philips.lighting.hue2.common.scene.SceneFilter;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.settings.accessory.DeleteAccessoryTask;
import com.philips.lighting.hue2.fragment.settings.controls.DeviceItemFinder;
import com.philips.lighting.hue2.fragment.settings.controls.SensorUpdateReceiver;
import com.philips.lighting.hue2.fragment.settings.controls.DimmerItemFactory;
import com.philips.lighting.hue2.fragment.settings.controls.SensorItemFactory;
import com.philips.lighting.hue2.fragment.settings.controls.SwitchItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.analytics.DeleteDeviceEvent;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.CleanAccessoryUseCase;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
import com.philips.lighting.hue2.repository.BridgeRepository;
import com.philips.lighting.hue2.view.formfield.items.TextFormFieldItem;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;
import com.philips.lighting.hue2.OverlayManager;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class EditSensorFragment extends BaseRoutineFragment implements SelectSceneFragment.SceneSelectionListener, RoutineEditView
{
    private int getButtonCount()
    {
        // Dimmer gives 2, every other type 3; onWhereClicked uses it as the room select limit.
        return SensorKt.getAccessoryType(sensor) == AccessoryType.Dimmer ? 2 : 3;
    }

    /**
     * Resolves the settings' room selection (with potential rooms when asked) into Room objects
     * and unboxes their ids, e.g. rooms 3 and 7 give {3, 7}.
     */
    private int[] getRoomIds(boolean showPotential)
    {
        ArrayList<Integer> roomIds = new ArrayList<>();
        for (Room room : sensorSettings.resolveRooms(sensorSettings.getRoomSelection(), showPotential))
        {
            roomIds.add(room.getIdentifier());
        }
        Integer[] boxedArrayRoomIds = new Integer[roomIds.size()];
        roomIds.toArray(boxedArrayRoomIds);
        int[] arrayRoomIds = new int[boxedArrayRoomIds.length];
        int i = 0;
        for (Integer i_integer : boxedArrayRoomIds)
        {
            arrayRoomIds[i] = i_integer;
            i++;
        }

        return arrayRoomIds;
    }

    private boolean isDimmer()
    {
        return sensorSettings.getAccessoryType() == AccessoryType.Dimmer;
    }

    private boolean isTap()
    {
        return sensorSettings.getAccessoryType() == AccessoryType.Tap;
    }

    private void setupList()
    {
        // Rows must exist before the adapter is built; list has to be bound by onCreateView first.
        List<ListItem> items = buildItems();
        adapter = new ItemListAdapter(items);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        // The helper is not kept; it is given reorderListener, which handles row removal.
        new RecyclerSelectionHelper(list, reorderListener);
    }

    private void saveSwitch()
    {
        // The callback's modificationsPending decides the outcome: true keeps the screen busy and
        // shows errors, false tracks a rename (if the name differs from the one loaded in
        // onCreate) and leaves the screen.
        saveWithCallback(new SwitchSaveOperation.Callback()
        {
            @Override
            public void onComplete(boolean modificationsPending, List<HueError> errors)
            {
                Timber.d("Switch save finished: " + modificationsPending, new Object[0]);

                onSaveFinished(modificationsPending, errors);
                if (!modificationsPending)
                {
                    if (!originalName.equals(sensorSettings.getName()))
                    {
                        Analytics.track(new SwitchRenamedEvent(accessoryType.getAnalyticsName()));
                    }
                    activity.onBackPressed();
                }
            }
        });
    }

    private void refreshItems()
    {
        this.adapter.setItems(this.buildItems());
    }

    @Override
    protected void setBusy(boolean busy)
    {
        super.setBusy(busy);
    }

	@Override
    public boolean handleBackPressed()
    {
        // A showing overlay is hidden and false returned without delegating to the base back
        // handling.
        OverlayManager overlayManager = activity.getOverlayController();
        if (overlayManager != null && overlayManager.isShowing())
        {
            overlayManager.hide();
            return false;
        }

        return super.handleBackPressed();
    }

	@Override
	protected void onSensorDeleted()
	{
		super.onSensorDeleted();
	}

	@Override
	protected void save()
	{
		// Button one must hold an action; otherwise only a message is shown and nothing is saved.
		if (this.sensorSettings.isButtonEmpty(ButtonId.BUTTON_ONE))
		{
			this.showMessage(ErrorMessage.BUTTON_ONE_NOT_SET);
		}
		else
		{
			this.onSensorDeleted();

			// Cleanup only runs with a loaded sensor and when the settings ask for it; its result
			// gates the save.
			if (this.sensor != null && this.sensorSettings.needsCleanup())
			{
				new CleanAccessoryUseCase(new BridgeRepository(), getBridgeManager(), sensor, new BridgeCacheHelper(), new CleanAccessoryUseCase.CleanCallback()
				{
					@Override
					public void onCleaningFinished(boolean success, List<HueError> errors)
					{
						Timber.d("Switch cleaning finished: " + success, new Object[0]);

						// The switch's rules are gone with the cleaning: the save makes them anew.
						if (success)
						{
							saveSwitch();
						}
						else
						{
							// On failed cleaning, passing true keeps the screen busy and shows the
							// errors.
							onSaveFinished(!success, errors);
							if (success)
							{
								activity.onBackPressed();
							}
						}
					}
				}).run();
			}
			else
			{
				// No cleanup needed: save straight away.
				this.saveSwitch();
			}
		}
	}

	protected boolean hasSupportedAccessory()
    {
        // False while settings are not yet created; only Tap and Dimmer count as supported.
        return sensorSettings != null && (isTap() || isDimmer());
    }

    public List<ListItem> buildItems()
    {
        List<ListItem> items = new ArrayList<>();

        // nameItem is replaced on every rebuild so the validator in onCreate reads the current
        // field.
        nameItem = createNameItem();
        items.add(nameItem);
        items.addAll(createSensorItems());
        // Ids are given by final position, so they run after all rows are added.
        assignItemIds(items);
        return items;
    }

    protected TextFormFieldItem createNameItem()
    {
        TextFormFieldItem formField = new TextFormFieldItem() {
            @Override
            protected void onBind(View view) {
                super.onBind(view);
                // Color int 0 is fully transparent, so the row shows no background of its own.
                view.setBackgroundColor(0);
            }
        };

        // Value and original value both start from the current settings name.
        formField.setValue(sensorSettings.getName());
        formField.setOriginalValue(sensorSettings.getName());
        formField.setEditable(true);
        formField.setShowClearButton(true);
        formField.setValidator(nameValidator);
        formField.setActionsListener(nameChangeListener);
        return formField;
    }

    public List<ListItem> createSensorItems()
    {
        // The factory is chosen anew each call from the sensor's accessory type.
        return createItemFactory().get();
    }

    public void confirmDelete()
    {
        // The event is built, with its timestamp, before the user confirms.
        final DeleteDeviceEvent event = new DeleteDeviceEvent(System.currentTimeMillis(), "Button", SensorKt.getAccessoryType(sensor).getAnalyticsName());
        showDeleteConfirmation(new Runnable() {
            @Override
            public void run() {
                new DeleteAccessoryTask(getBridgeManager(), Collections.singletonList(sensor), new DeleteAccessoryTask.DeletionCallback() {
                    @Override
                    public void onStarted()
                    {
                        onSensorDeleted();
                        RoutineLogger.INSTANCE.logStart("DELETEDIMMERSENSOR", "Deleting Dimmersensor started");
                    }

                    @Override
                    public void onFinished(boolean result) {
                        // A failed delete returns early: no event is sent, no navigation happens.
                        setBusy(false);
                        if (!result) {
                            return;
                        }
                        event.send(Boolean.TRUE);
                        getNavigator().goBack();
                        RoutineLogger.INSTANCE.logEnd("DELETEDIMMERSENSOR", "Deleting Dimmersensor ended");
                    }
                }).run();
            }
        });
    }

    public SensorUpdateReceiver getDeviceListener()
    {
        if (deviceListener == null)
        {
            // Created once and reused, so onPause unregisters the same receiver that onResume
            // registered.
            deviceListener = new SensorUpdateReceiver(deviceId -> EditSensorFragment.this.onSensorUpdated(deviceId));
        }
        return deviceListener;
    }

    public SensorItemFactory createItemFactory()
    {
        // Dimmer gets its own factory; Tap and any other type use the switch factory.
        switch (SensorKt.getAccessoryType(sensor))
        {
            case Dimmer:
                return new DimmerItemFactory(activity, sensorSettings, itemActions);
            default:
                return new SwitchItemFactory(activity, sensorSettings, itemActions);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // All rows are rebuilt on a configuration change.
        refreshItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saving stays enabled while no name row exists or its text passes the validator.
        Callable<Boolean> itemEnabledCondition = new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return nameItem == null || nameItem.isValid();
            }
        };
        // No fail action is given for the name check.
        addValidator(itemEnabledCondition, null);

        Callable<Boolean> runCondition = new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return hasSupportedAccessory();
            }
        };
        Runnable failRunnable = new Runnable() {
            @Override
            public void run() {
                showMessage(accessoryType == AccessoryType.Dimmer ? ErrorMessage.BUTTON_ONE_NOT_SET : ErrorMessage.ACCESSORY_NOT_SUPPORTED);
            }
        };
        addValidator(runCondition, failRunnable);

        // An absent argument bundle leaves the id empty for the cache lookup.
        String sensorId = "";
        if (getArguments() != null)
        {
            sensorId = getArguments().getString("deviceId", "");
        }

        BridgeCacheHelper writeRepositoryImpl = new BridgeCacheHelper();
        // The cached sensor is cast to Switch; the rest of the screen reads it through this field.
        sensor = (Switch) writeRepositoryImpl.getSensor(getBridge(), sensorId);

        accessoryType = SensorKt.getAccessoryType(sensor);

        sensorSettings = SensorSettings.create(sensor, getBridge(), getRoomRepository());
        // Kept to detect a rename after a successful save.
        originalName = sensorSettings.getName();
        // The presenter wraps the same settings object, so its edits show up in rebuilt rows.
        presenter = createPresenter(sensorSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_controls, container, false);

        // Binding assigns list, which setupList and the decoration then use.
        unbinder = ButterKnife.bind(this, view);

        list.addItemDecoration(new SpacingItemDecoration(getContext()));
        setupList();

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getDeviceListener().unregister(getContext());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause.
        getDeviceListener().register(getContext());

        refreshSaveButton();
    }

    public void updateSelectedItem()
    {
        ListItem oldWhereItem = null;
        // Scans every row; if several carry the "where" type, the last one wins.
        for (ListItem item : adapter.getItems()) {
            if (SensorItemFactory.TYPE_WHERE.equals(item.extras.getString("itemType"))) {
                oldWhereItem = item;
            }
        }
        if (oldWhereItem == null) {
            // Without a "where" row the whole list is rebuilt instead.
            refreshItems();
            return;
        }
        int index = adapter.getItems().indexOf(oldWhereItem);
        List<SwitchControl> controls = sensorSettings.getControls();
        // Counts distinct room ids over the controls, e.g. controls in rooms 2, 2 and 5 give 2.
        final int sceneCount = countDistinctRooms(controls);
        SensorItemFactory itemFactory = createItemFactory();
        ListItem newWhereItem = itemFactory.createWhereItem
                (sceneCount, (sceneCount == 1 && controls.get(0).group.getIdentifier() == 0), false);
        // Only that row is swapped, at its old position, rather than rebuilding all rows.
        adapter.replaceItem(newWhereItem, index);
    }

    public Room findScene(int sceneId) {
        return getRoomRepository().getRoom(sceneId, getBridge());
    }

    private int countDistinctRooms(List<SwitchControl> controls) {
        final Set<Integer> rooms = new HashSet<>();
        for (SwitchControl control : controls) {
            rooms.add(control.group.getIdentifier());
        }
        return rooms.size();
    }

    public static EditSensorFragment newInstance(String sensorId) {
        EditSensorFragment fragment = new EditSensorFragment();
        Bundle arguments = new Bundle();
        // Stored under the same "deviceId" key that onCreate reads.
        arguments.putString("deviceId", sensorId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Package-private so the view binding class can assign and clear it.
     */
    RecyclerView list;
    private ItemListAdapter adapter;
    private boolean nameChanged = false;
    private String originalName = "";

    private AccessoryType accessoryType = AccessoryType.Unknown;
    private Switch sensor;
    private SensorSettings sensorSettings;
    private TextFormFieldItem nameItem;
    private SwitchConfigPresenter presenter;
    private SensorUpdateReceiver deviceListener;

    /**
     * Returns Unit because it is passed as the receiver's update lambda; does nothing until the
     * adapter exists.
     */
    private Unit onSensorUpdated(String sensorId)
    {
        if (adapter != null) {
            List<ListItem> items = adapter.getItems();
            ListItemBuilder oldSensorItem = DeviceItemFinder.find(sensorId, items);
            if (oldSensorItem != null) {
                final int indexOfOldBulbItem = items.indexOf(oldSensorItem);
                if (indexOfOldBulbItem > -1) {
                    // All sensor rows are built fresh, but only the one matching this sensor id is
                    // used.
                    List<ListItem> newItems = createSensorItems();
                    ListItemBuilder newSensorItem = DeviceItemFinder.find(sensorId, newItems);
                    if (newSensorItem != null)
                    {
                        // The old row's state is carried over so the replacement keeps it.
                        newSensorItem.setState(oldSensorItem.getState());
                        adapter.replaceItem(newSensorItem, indexOfOldBulbItem);
                    }
                }
            }
        }

        return Unit.INSTANCE;
    }

    private final ListItem.ItemClickListener itemActions = new SensorItemFactory.ItemActions() {
        @Override
        protected void onButtonCleared(ButtonId identifier) {
            // The button's action is reset in the settings, then rows are rebuilt to show it.
            sensorSettings.resetButton(identifier);
            refreshItems();
        }

        @Override
        protected void onDeleteClicked() {
            confirmDelete();
        }

        @Override
        protected void onRestoreClicked() {
            if (sensor != null) {
                getNavigator().showRestoreDefaultsScreen(sensor.getIdentifier());
            }
        }

        @Override
        protected void onWhereClicked() {
            // Preselects rooms including potential ones, unlike removal, which uses only selected
            // rooms.
            int[] controlRooms = getRoomIds(true);
            SelectRoomFragment.Builder builder = new SelectRoomFragment.Builder(SelectRoomFragment.SelectionType.MULTIPLE);
            builder.setActionBarTitle(R.string.Where);
            builder.setPreselectedRooms(controlRooms);
            builder.setBackNavigationEnabled(true);
            builder.setAllowSelectHome(true);
            builder.setSelectLimit(getButtonCount());
            getNavigator().showSelectRoom(builder);
        }

        @Override
        protected void onSceneClicked(int identifier, Scene scene, int relativePosition) {
            Room room = findScene(identifier);

            // Nothing opens when the repository has no room for the id.
            if (room != null)
            {
                SelectSceneFragment.SceneArgumentsBuilder controls = new SelectSceneFragment.SceneArgumentsBuilder();
                controls.setRoomId(identifier);
                controls.fromScene(scene);
                controls.setResId(R.string.Controls_SelectScene);
                // Dim, picture and recipe scenes are always offered; a Tap also gets the off
                // scene, other types the last-state scene.
                controls.setSelectionOptions(SceneFilter.combine(SceneFilter.DimScenes, SceneFilter.PictureScenes, SceneFilter.RecipeScenes)
                        | (accessoryType == AccessoryType.Tap ? SceneFilter.OffScene.getFlag() : SceneFilter.LastStateScene.getFlag()));
                controls.setConditionalStatus(relativePosition);
                getNavigator().showSelectScene(controls);
            }
        }
    };

    private final RecyclerSelectionHelper.Callback reorderListener = new RecyclerSelectionHelper.Callback() {
        @Override
        public void onItemRemoved(ListItem item, final ResultCallback<Boolean> callback) {
            List<Integer> roomIds = new ArrayList<>();
            // Only a room's scene row (it carries the room as itemData_1) takes the room away.
            if (!item.extras.containsKey("itemData_1")) {
                callback.onResult(false);
                return;
            }
            // Every selected room equal to this id is dropped; the rest keep their order.
            final int deletedRoomId = item.extras.getInt("itemData_1");

            for (final int id : getRoomIds(false))
            {
                if (deletedRoomId != id)
                {
                    roomIds.add(id);
                }
            }

            presenter.setRooms(roomIds);


            refreshItems();
            markModified();

            // Reports the removal as handled after rows are rebuilt and the screen marked
            // modified.
            callback.onResult(true);
        }
    };

    private SwitchConfigPresenter createPresenter(SensorSettings sensorSettings) {
        return new SwitchConfigPresenter(sensorSettings);
    }

    private final FormFieldActionsListener nameChangeListener = new FormFieldActionsListener() {
        @Override
        public void onTextChanged(String content) {
            // Stays true once any valid text has been typed, even if later text is invalid.
            nameChanged = nameChanged || nameItem.getValidator().isValid(content);
            // Each keystroke goes into the settings, valid or not; the save button then reflects
            // validity.
            sensorSettings.setName(content);

            refreshSaveButton();
            markModified();
        }

        @Override
        public void onEditingStopped() {
            // Focus is cleared only when this fragment is the current container and the name is
            // valid.
            if (activity.getContainerFragment() == EditSensorFragment.this && nameChanged && nameItem.isValid()) {
                nameItem.clearFocus(list);
            }
        }
    };

    /**
     * Names of 1 to 32 characters pass.
     */
    private final TextLengthValidator nameValidator = new TextLengthValidator(1, 32) {
        {
            setErrorMessage(1, R.string.Popup_InvalidNameTitle);
        }
    };

    protected void showMessage(ErrorMessage error)
    {
        showNotification(new NotifBarMessageBuilder()
                .build(error, getResources()));
    }

    // Gives each row a view id named list_item_normal_NN
    public void assignItemIds(List<ListItem> items)
    {
        for (int index = 0; index < items.size(); ++index)
        {
            // Two-digit padding: index 3 gives list_item_normal_03, index 12 gives
            // list_item_normal_12.
            String nameId = index >= 10 ?
                            "list_item_normal_" + index :
                            "list_item_normal_0" + index;
            // Looked up by name in the app's id resources; Android returns 0 when no such id
            // exists.
            int id = activity.getResources()
                                 .getIdentifier(nameId, "id", activity.getPackageName());
            items.get(index).setId(id);
        }
    }

    public void updateRooms(List<Integer> roomIds)
    {
        presenter.setRooms(roomIds);
    }

    @Override
    public void onRoomsSelected(List<Integer> roomIdentifiers, Bundle parameters)
    {
        // Rooms go to the presenter first so the rebuilt rows show the new selection.
        updateRooms(roomIdentifiers);

        refreshItems();
        markModified();
    }

    protected void showErrors(List<HueError> errors)
    {
        showNotification(new NotifBarMessageBuilder()
                .build(ErrorMessage.fromErrors(errors), getResources()));
    }

    public void onSaveFinished(boolean modificationsPending, List<HueError> errors)
    {
        // The screen stays busy while modifications are pending, and errors are shown only then.
        setBusy(modificationsPending);
        if (modificationsPending) {
            showErrors(errors);
        }

    }

    @Override
    public void onSceneSelected(int selectedRoomIdentifier, Scene sceneIdentifier, int relativePosition)
    {
        // A null scene or settings object is ignored without marking the screen modified.
        if (sensorSettings != null && sceneIdentifier != null)
        {
            markModified();

            presenter.setScene(selectedRoomIdentifier, sceneIdentifier, relativePosition);

            refreshItems();
        }
    }

    public void saveWithCallback(SwitchSaveOperation.Callback callback)
    {
        // The presenter is prepared before every save.
        presenter.prepare();
        presenter.save(callback);
    }
}
