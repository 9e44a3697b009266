/*
 * Shows the bridge's wake-up schedules as a swipeable list with enable toggles, an add button and
 * an empty-screen layout. onCreateView binds the views, creates the swipe helper and fills the
 * list; every refresh reloads schedules from the bridge through loadSchedules and hands them to
 * the shared lazily built adapter. Swipes delete schedules on the bridge and bump pendingUpdates,
 * which holds back bridge-driven refreshes until the deletes report back. The bridge listener is
 * registered in onStart and removed in onStop, so refreshes from bridge events only happen while
 * the fragment is started.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.analytics.RoutineCountEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.data.requests.RoutineDeleteRequest;
import com.philips.lighting.hue2.dialog.AppEventListener;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineItemDecoration;
import com.philips.lighting.hue2.fragment.routines.RoutineListAdapter;
import com.philips.lighting.hue2.fragment.routines.model.RoutineItem;
import com.philips.lighting.hue2.fragment.routines.personal.RoutineIconHelper;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;
import com.philips.lighting.hue2.fragment.settings.DeviceActionHandler;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.list.adapter.HueListAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class WakeUpFragment extends BaseFragment {
    View buttonCreateNew;
    EmptyRecyclerView wakeUpList;
    EmptyScreenLayout emptyLayout;

    private HueListAdapter<RoutineItem> adapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Counts swipe deletions still in flight; incremented on swipe and decremented when the delete
     * finishes, so it returns to 0 only once every started delete has finished.
     */
    private int pendingUpdates = 0;

    /**
     * Refreshes the list only on FULL_CONFIG events that the shared BridgeStateFilter does not
     * filter out; every other event type is ignored.
     */
    private final BridgeStateListener bridgeListener = new BridgeStateListener("Wakeup_Overview") {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
            // Skip refreshes while swipe deletions are still in progress
            if (pendingUpdates != 0 || BridgeStateFilter.getInstance().isFiltered(event)) {
                return;
            }

            switch (event) {
                case FULL_CONFIG:
                    refreshList();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Counts loaded wake-ups whose isEnabled is true; with three wake-ups of which two are enabled
     * the result is 2, and with no bridge it is 0 because loadSchedules returns an empty list.
     */
    private int countActiveSchedules() {
        int count = 0;

        for(Routine schedule : loadSchedules()) {
            if(schedule.isEnabled()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Toggling an item's switch writes the new enabled state for that schedule id straight to the
     * bridge; the list itself is redrawn later by a bridge refresh.
     */
    private RoutineListAdapter.StatusListener<RoutineItem> createToggleCallback() {
        return new RoutineListAdapter.StatusListener<RoutineItem>() {
            @Override
            public void onStatusChanged(RoutineItem item, boolean activated) {
                new RoutineToggler().setEnabled(getBridgeWrapper(), item.getId(), activated);
            }
        };
    }

    private Function2<RoutineItem, Integer, Unit> createActivateCallback() {
        // Returns Unit.INSTANCE because the adapter takes a Kotlin Function2.
        return (RoutineItem item, Integer position) -> {
            getNavigator().openWakeUp(item.getId());
            return Unit.INSTANCE;
        };
    }

    /**
     * Shared by the create button and the empty-screen button, so both open the wake-up screen the
     * same way.
     */
    private View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().openWakeUp("");
            }
        };
    }

    private ReorderCallback createSwipeCallback() {
        return new ReorderCallback<>(getAdapter(), new ReorderCallback.RoutineSwipeListener<RoutineItem>() {
            @Override
            public void onItemSwiped(RoutineItem item) {
                // Incremented before the delete starts so a FULL_CONFIG update arriving mid-delete
                // cannot refresh the list in the meantime. With two quick swipes the count goes to
                // 2, then to 1 after the first delete finishes, and bridge refreshes resume only
                // at 0.
                pendingUpdates++;
                deleteSchedule(item.getId());
            }
        });
    }

    /**
     * Must run after itemTouchHelper is created, because refreshList attaches or detaches it.
     */
    private void setupList() {
        wakeUpList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        wakeUpList.setAdapter(getAdapter());

        refreshList();
    }

    private void refreshList() {
        List<RoutineItem> schedules = loadSchedules();

        getAdapter().setItems(schedules);
        
        // Swipe-to-delete is attached only while connected; passing null detaches the helper so
        // offline swipes do nothing.
        if(isConnected()) {
            itemTouchHelper.attachToRecyclerView(wakeUpList);
        } else {
            itemTouchHelper.attachToRecyclerView(null);
        }
    }

    private void deleteSchedule(String scheduleId) {
        new RoutineDeleter(getBridge(), new RoutineDeleteRequest(), new RoutineDeleter.RoutineDeleteListener() {
            @Override
            public void onDeleteFinished(boolean status) {
                // Decremented whatever the status, so a failed delete still reopens bridge
                // refreshes, and the list is reloaded from the bridge in either case.
                pendingUpdates--;

                refreshList();
            }

            @Override
            public void onDeleteStarted() {

            }

            @Override
            public void onShowDialog(AppEventListener appEventListener) {
                showRoutineDialog(appEventListener);
            }

            @Override
            public void onDeviceAction(Device device, ResultCallback<Boolean> resultCallback) {
                showDeviceSettings(device, resultCallback);
            }
        }).delete(scheduleId, DeletionType.SWIPED);
    }

    public static WakeUpFragment newInstance() {
        return new WakeUpFragment();
    }

    /**
     * Built once and reused, so the list, the swipe callback and every refresh all work on the
     * same adapter instance.
     */
    public HueListAdapter<RoutineItem> getAdapter() {
        if(adapter == null) {
            RoutineListAdapter<RoutineItem> routineAdapter = new RoutineListAdapter<>(createToggleCallback());

            adapter = new HueListAdapter<>(routineAdapter);
            adapter.setOnItemClickListener(createActivateCallback());
        }

        return adapter;
    }

    /**
     * Returns a fresh list each call: empty when there is no bridge, otherwise one RoutineItem for
     * each schedule that findWakeUp recognises as a wake-up.
     */
    public List<RoutineItem> loadSchedules() {
        final Bridge bridge = getBridge();

        if(bridge == null) {
            return new ArrayList<>();
        }

        // The wake-up lookup uses the bridge manager's current bridge, while the schedules come
        // from getBridge().
        final BridgeGroupSource pGroupSource = new BridgeGroupSource(getBridgeManager().getCurrentBridge());
        final Bridge connectedBridge = getBridge();

        List<Schedule> schedules = Lists.newArrayList(Iterables.filter(
                new BridgeGroupSource(connectedBridge).getSchedules(connectedBridge),
                new Predicate<Schedule>() {
                    @Override
                    public boolean apply(Schedule schedule) {
                        return pGroupSource.findWakeUp(schedule) != null;
                    }
                }));

        // Lists.transform returns a lazy view, so copying it into a new ArrayList runs the mapping
        // once here rather than on every access.
        return Lists.newArrayList(Lists.transform(schedules, new Function<Schedule, RoutineItem>() {
            @Override
            public RoutineItem apply(Schedule schedule) {
                // Each item carries the schedule id, its name, a description built by
                // RoutineMapper, an icon state from RoutineIconHelper and the wake-up drawable.
                return new RoutineItem(
                        schedule.getIdentifier(),
                        schedule.getName(),
                        new RoutineMapper(getMainActivity(), getBridgeManager(), getResources()).getDescription(schedule),
                        RoutineIconHelper.getState(bridge, schedule),
                        R.drawable.routines_wake_up
                );
            }
        }));

    }

    // Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.any_recycler_view, container, false);

        // Binding fills wakeUpList, emptyLayout and buttonCreateNew, so it must come before any
        // use of those fields below.
        unbinder = ButterKnife.bind(this, view);

        wakeUpList.setEmptyView(emptyLayout);

        bindCreateButton(view);

        wakeUpList.addItemDecoration(new RoutineItemDecoration());
        // Created before setupList because refreshList attaches this helper to the list.
        itemTouchHelper = new ItemTouchHelper(createSwipeCallback());

        this.emptyLayout.bindViewModel(
                createAddClickListener(),
                new EmptyScreenConfig(
                        R.id.empty_add_first_wakeup,
                        getString(R.string.EmptyScreen_WakeUpHeading),
                        getString(R.string.EmptyScreen_WakeUpSubtext),
                        R.drawable.empty_wake_up,
                        getString(R.string.Button_AddFirstWakeUp)
                )
        );

        setupList();

        return view;
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState2) {
        super.executePendingAction(connectionState2);
        // Reloads the list after the base class has handled the pending connection action, so the
        // swipe state follows the new connection state.
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The active count is computed and tracked on each start, before the bridge listener is
        // added.
        Analytics.track(new RoutineCountEvent(countActiveSchedules()));
        getBridgeEvents().getStateListeners().add(bridgeListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop so no bridge event can refresh the list of a stopped
        // fragment.
        getBridgeEvents().getStateListeners().remove(bridgeListener);

        super.onStop();
    }

    private void bindCreateButton(View container) {
        // Looked up directly from the inflated view; it is the same id that the binding stores in
        // buttonCreateNew.
        Button createButton = (Button) container.findViewById(R.id.button_create_new);

        ButtonStyler.apply(createButton, R.string.Button_AddWakeUp, new ButtonStyle());

        createButton.setOnClickListener(createAddClickListener());
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_WakeUp;
    }

    @Override
    protected boolean showNavigationIcon() {
        return true;
    }

    public void showDeviceSettings(Device device, ResultCallback<Boolean> result) {
        // The final false is passed through unchanged to DeviceActionHandler.handle.
        new DeviceActionHandler(getBridge(), getContext()).handle(device, result, false);
    }

    public void showRoutineDialog(AppEventListener listener) {
        DialogManager.getInstance().show(getMainActivity(), listener);
    }
}
