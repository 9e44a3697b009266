/*
 * Shows the bridge's personal routines in a list and lets the user toggle, open, add and
 * swipe-delete them, keeping the list in step with bridge state changes. getRoutineItems loads the
 * routines from the bridge and wraps them as list items, and refreshRoutineList pushes them into
 * one lazily created adapter. That refresh runs on view creation, on bridge events, after pending
 * connection actions, after a delete confirmation and after a delete completes. pendingDeleteCount
 * is shared by the swipe callback, deleteRoutine and refreshRoutineList: while it is non-zero,
 * refreshes are dropped so a swiped row is not redrawn before its deletion settles. Bridge events
 * are listened to only between onStart and onStop, and the pending trigger type of a routine being
 * created survives recreation through the saved-state bundle and the presenter.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.analytics.RoutineDeletedEvent;
import com.philips.lighting.hue2.analytics.RoutineOverviewShownEvent;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.RoutineItemDecoration;
import com.philips.lighting.hue2.fragment.routines.RoutineListAdapter;
import com.philips.lighting.hue2.fragment.routines.RoutineListItems;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.routines.timers.TimerNotifier;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.operations.BridgeResourceCallback;
import com.philips.lighting.hue2.operations.RoutineCommand;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import core.lib.common.bridge.BridgeEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.list.adapter.HueListAdapter;

import java.util.List;

public class PersonalRoutineFragment extends RoutineBaseFragment implements PersonalRoutineView, LocationExplanationFragment.LocationAccessListener {

    /**
     * UI Reference
     */
    EmptyScreenLayout emptyLayout;

    EmptyRecyclerView personalRoutineList;

    Button createNewButton;

    /**
     * Fields
     */
    // Dependencies
    private final RoutineIconHelper summaryFormatter = new RoutineIconHelper();
    /**
     * Created in onCreate and used by the add dialog, permission results and onSaveInstanceState,
     * so none of those may run before onCreate.
     */
    private PersonalRoutinePresenter presenter;

    // Internal support
    private ItemTouchHelper itemTouchHelper;
    /**
     * Held only so onStop can dismiss a dialog that is still showing; each add click builds a new
     * dialog.
     */
    private CreateRoutineDialog createRoutineDialog;

    /**
     * Number of swiped routines whose confirmation or bridge deletion has not finished. Example:
     * two swipes make it 2; declining one makes it 1 and refreshes are still skipped; when the
     * other delete's bridge reply arrives it drops to 0 and the list reloads.
     */
    private int pendingDeleteCount = 0;

    private HueListAdapter<RoutineListItems.Item> routineListAdapter;

    /**
     * Added in onStart and removed in onStop. Events that the shared BridgeStateFilter marks as
     * filtered are ignored, and any other event reloads the list; onResume resets that filter.
     */
    private final BridgeEventListener bridgeStateListener = new BridgeStateListener("Personal_routine_Overview") {
        @Override
        public void onBridgeStateUpdated(Bridge unused, BridgeStateUpdatedEvent event) {
            final BridgeStateFilter eventFilter = BridgeStateFilter.getInstance();
            if (eventFilter.isFiltered(event)) return;

            refreshRoutineList();
        }
    };

    /**
     * Builds the full item list and counts the enabled items for the analytics event in onStart;
     * for example, three routines with two enabled report 2.
     */
    private int countActiveRoutines() {
        int activeRoutines = 0;
        for (RoutineListItems.Item routine : getRoutineItems(DateFormat.is24HourFormat(getMainActivity()))) {
            if (routine.isEnabled()) {
                activeRoutines++;
            }
        }

        return activeRoutines;
    }

    private RoutineListAdapter.StatusListener<RoutineListItems.Item> createToggleCallback() {
        // On a switch change, builds a routine action for the item's routine on the current bridge
        // and sends the new enabled value through RoutineCommand; no list refresh is triggered
        // from here.
        return (item, value) -> {
            RoutineAction actionBuilder = new RoutineActionFactory().create(item.getRoutine(), getBridge());
            new RoutineCommand(actionBuilder).setEnabled(new BridgeResourceCallback() {
                @Override
                public void onError(ErrorType errorType) {

                }

                @Override
                public void onSuccess(ResourceLink resourceLink) {

                }
            }, value);
        };
    }

    private Function2<RoutineListItems.Item, Integer, Unit> createRoutineTapAction() {
        // Returns Unit.INSTANCE because the adapter takes a Kotlin Function2; the index is not
        // used.
        return (routine, index) -> {
            getNavigator().openRoutineEditor(routine.getRoutine());

            return Unit.INSTANCE;
        };
    }

    private View.OnClickListener createAddRoutineClickListener() {
        return view -> {
            // The dialog is given the presenter so that the user's choice is handled there.
            createRoutineDialog = new CreateRoutineDialog(getMainActivity(), presenter);
            createRoutineDialog.show();
        };
    }

    public static PersonalRoutineFragment newInstance() {
        return new PersonalRoutineFragment();
    }

    private ReorderCallback createSwipeToDeleteCallback() {
        // Each swipe raises the counter before asking for confirmation. When the confirmation
        // callback gets TRUE, the routine is deleted and deleteRoutine lowers the counter once the
        // bridge replies; otherwise the counter is lowered at once. The refresh below reloads only
        // when the counter is back to zero, which also restores a declined row.
        return new ReorderCallback<>(getRoutineAdapter(), item -> {
            pendingDeleteCount++;
            final TimerNotifier timerNotifier = new TimerNotifier(getContext());
            timerNotifier.confirm(undo -> {
                if (Boolean.TRUE.equals(undo)) {
                    deleteRoutine(item.getRoutine());
                } else {
                    pendingDeleteCount--;
                }

                refreshRoutineList();
            }, R.string.Routines_DeleteConfirmation);
        });
    }

    private void setupRecyclerView() {
        // Runs after itemTouchHelper exists, because refreshRoutineList attaches it.
        personalRoutineList.setLayoutManager(new LinearLayoutManager(getContext()));
        personalRoutineList.setAdapter(getRoutineAdapter());
        refreshRoutineList();
    }

    private void refreshRoutineList() {
        // Skip refreshes while a swipe deletion is still pending
        if (pendingDeleteCount != 0 || isScreenInactive()) {
            return;
        }

        List<RoutineListItems.Item> items = getRoutineItems(DateFormat.is24HourFormat(getMainActivity()));
        getRoutineAdapter().setItems(items);

        // Swiping is enabled only when the base class allows deletion; attaching to null detaches
        // the helper so rows cannot be swiped.
        if (canDeleteRoutines()) {
            itemTouchHelper.attachToRecyclerView(personalRoutineList);
        } else {
            itemTouchHelper.attachToRecyclerView(null);
        }
    }

    @Override
    protected String getTitle2DToolbar() {
        return ButtonStyler.format(getResources(), R.string.Header_PersonalRoutine).toString();
    }

    public List<RoutineListItems.Item> getRoutineItems(boolean is24HourMode) {
        // Lists.transform is a lazy view, so copying it into a LinkedList runs the mapping once
        // per routine now, with the current bridge and 24-hour setting. Each item keeps the
        // routine itself so that the toggle, tap and delete paths can reach it.
        List<RoutineListItems.Item> routines =
                Lists.newLinkedList(Lists.transform(
                        RoutineBaseFragment.loadRoutines(getBridge()),
                        new Function<PersonalRoutine, RoutineListItems.Item>() {
                            @Override
                            public RoutineListItems.Item apply(PersonalRoutine input) {
                                return new RoutineListItems.Item(
                                        input.getId(),
                                        input.getName(),
                                        summaryFormatter.format(input, getBridge(), is24HourMode, getResources()),
                                        input.isEnabled(),
                                        input.getOnTrigger().getIconResId(),
                                        input);
                            }
                        }));

        return routines;
    }

    public HueListAdapter<RoutineListItems.Item> getRoutineAdapter() {
        // Built once and reused when the view is recreated, so the adapter keeps the toggle and
        // tap callbacks created for this fragment.
        if (routineListAdapter == null) {
            RoutineListAdapter.StatusListener<RoutineListItems.Item> statusListener = createToggleCallback();
            RoutineListAdapter<RoutineListItems.Item> baseListAdapter = new RoutineListAdapter<>(statusListener);
            routineListAdapter = new HueListAdapter<>(baseListAdapter);
            routineListAdapter.setOnItemClickListener(createRoutineTapAction());
        }

        return routineListAdapter;
    }

    @Override
    public void onLocationExplanationRequested() {
        super.onLocationExplanationRequested();
    }

    //region Fragment lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the type of a routine whose creation was interrupted, as written by
        // onSaveInstanceState. A null or empty name means none is pending; a name that is not a
        // TriggerType constant makes valueOf throw IllegalArgumentException.
        OnTrigger.TriggerType pendingTriggerType = null;
        if (savedInstanceState != null) {
            String triggerName = savedInstanceState.getString("create.pending.routine.type");
            if (!Strings.isNullOrEmpty(triggerName)) {
                pendingTriggerType = OnTrigger.TriggerType.valueOf(triggerName);
            }
        }

        // LocationChecker gets the bridge that is current when the fragment is created.
        presenter = new PersonalRoutinePresenter(this, getResources(),
                new LocationChecker(getHueApplication().getBridgeManager().getCurrentBridge()), pendingTriggerType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.any_recycler_view, container, false);

        // Binding fills emptyLayout, personalRoutineList and createNewButton, which the steps
        // below use.
        unbinder = ButterKnife.bind(this, view);

        setupCreateButton(view);

        personalRoutineList.setEmptyView(emptyLayout);
        personalRoutineList.addItemDecoration(new RoutineItemDecoration());

        // The empty screen's button opens the same create dialog as the create button.
        emptyLayout.bindViewModel(
                createAddRoutineClickListener(),
                new EmptyScreenConfig(
                        R.id.empty_add_first_routines,
                        getString(R.string.EmptyScreen_OtherRoutineHeading),
                        getString(R.string.EmptyScreen_OtherRoutineSubtext),
                        R.drawable.empty_other_routines_on,
                        getString(R.string.Button_AddFirstOtherRoutine)));

        // Must come before setupRecyclerView, since the refresh inside it attaches this helper; in
        // the other order the helper would still be null.
        itemTouchHelper = new ItemTouchHelper(createSwipeToDeleteCallback());
        setupRecyclerView();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The presenter decides from the request code and grant results what to do next.
        presenter.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        BridgeStateFilter eventFilter = BridgeStateFilter.getInstance();
        // Resets the shared filter each time the screen resumes, so earlier filtering state does
        // not hide events from this screen.
        eventFilter.reset();
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ui_controls_back;
    }

    @Override
    protected boolean showNavigationIcon() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.empty_menu;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Written under the key that onCreate reads back.
        bundle.putString("create.pending.routine.type", presenter.getPendingRoutineType());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the removal in onStop, so events only reach this screen while it is started.
        getBridgeEvents().getStateListeners().add(bridgeStateListener);

        Analytics.track(new RoutineOverviewShownEvent(countActiveRoutines()));
    }

    @Override
    public void onStop() {
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);

        // Closes a create dialog that is still open when the fragment stops and drops the
        // reference to it.
        if (createRoutineDialog != null && createRoutineDialog.isShowing()) {
            createRoutineDialog.dismiss();
            createRoutineDialog = null;
        }

        super.onStop();
    }

    @Override
    public void setContentVisible(boolean accounted) {
    }

    //endregion

    private void setupCreateButton(View view) {
        // Looks the button up by id rather than through the bound createNewButton field, styles
        // its label, and gives it the same add listener as the empty screen.
        Button createButton = view.findViewById(R.id.button_create_new);
        ButtonStyler.apply(createButton, R.string.Button_AddOtherRoutine, new ButtonStyle());
        createButton.setOnClickListener(createAddRoutineClickListener());
    }

    private void deleteRoutine(PersonalRoutine item) {
        // The swipe deletion is recorded before the bridge call. Both callbacks lower the counter
        // and refresh, so a failed delete also releases the refresh block and the row comes back
        // from the bridge data.
        Analytics.track(new RoutineDeletedEvent(DeletionType.SWIPED.getLabel()));
        RoutineAction actionBuilder = new RoutineActionFactory().create(item, getBridge());
        RoutineCommand action = new RoutineCommand(actionBuilder);
        RoutineLogger.INSTANCE.info("DELETEROUTINE", "Deleting routine started");
        action.delete(new BridgeResourceCallback() {
            @Override
            public void onSuccess(ResourceLink resourceLink) {
                pendingDeleteCount--;
                refreshRoutineList();
                RoutineLogger.INSTANCE.debug("DELETEROUTINE", "Deleting routine is successful");
            }

            @Override
            public void onError(ErrorType errorType) {
                pendingDeleteCount--;
                refreshRoutineList();
                RoutineLogger.INSTANCE.debug("DELETEROUTINE", "Deleting routine is not successful");
            }
        });
    }

    @Override
    public void onEditRoutine(PersonalRoutine routine) {
        getNavigator().openRoutineEditor(routine);
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        // After the base class handles the pending action for the new connection state, the list
        // is reloaded from the bridge.
        super.executePendingAction(state);
        refreshRoutineList();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_PersonalRoutine;
    }
}
