/*
 * Shows the bridge's Go-to-sleep routines as a list that can be swiped to delete, toggled on or
 * off, and opened for details. loadRoutines turns each schedule link from FadeTimeOptions into a
 * RoutineItem, and refreshList hands those items to the shared adapter. refreshList lets rows be
 * swiped only while connected. A bridge listener built in onCreate reloads the list on full
 * configuration updates. It is registered in onStart and removed in onStop, and it skips updates
 * while a delete confirmation is open. In onCreateView the views are bound first, then the swipe
 * helper is created, and only then is the recycler view filled, because refreshList uses that
 * helper.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.lib.common.bridge.BridgeEventListener;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.RoutineCountEvent;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineItemDecoration;
import com.philips.lighting.hue2.fragment.routines.RoutineListAdapter;
import com.philips.lighting.hue2.fragment.routines.description.RoutineDescriptionBuilder;
import com.philips.lighting.hue2.fragment.routines.model.RoutineItem;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.logging.RoutineLogger;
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

public class GoToSleepFragment extends BaseFragment {
    /** Refreshes the list when a full bridge configuration was received **/
    private BridgeEventListener bridgeStateListener;

    /**
     * Set by GoToSleepFragment_ViewBinding from the inflated layout and set back to null on
     * unbind, so these three views are null before onCreateView binds them.
     */
    EmptyScreenLayout emptyLayout;

    EmptyRecyclerView goToSleepList;

    Button createNewButton;

    /**
     * Created in onCreateView; refreshList attaches it to the list or detaches it, so refreshList
     * depends on it existing.
     */
    private ItemTouchHelper itemTouchHelper;

    /** Deletions in progress; bridge updates are ignored while any are pending. */
    private int pendingDeletionCount = 0;

    /**
     * Built lazily by getAdapter, so the recycler view and the swipe callback share this one
     * instance.
     */
    private HueListAdapter<RoutineItem> adapter;

    /**
     * A click on a row opens the details for that row's routine id; the position argument is not
     * used.
     */
    public final Function2<RoutineItem, Integer, Unit> itemToggleListener = (routineListItem, position) -> {
        getNavigator().showGoToSleepDetails(routineListItem.getId());
        return Unit.INSTANCE;
    };

    public static GoToSleepFragment newInstance() {
        return new GoToSleepFragment();
    }

    /**
     * Creates the adapter on the first call only, wrapping a RoutineListAdapter whose on/off
     * toggles go to the bridge, and returns the same instance on later calls.
     */
    public HueListAdapter<RoutineItem> getAdapter() {
        if (adapter == null) {
            RoutineListAdapter<RoutineItem> listAdapter = new RoutineListAdapter<>(createStatusListener());
            adapter = new HueListAdapter<>(listAdapter);
            adapter.setOnItemClickListener(itemToggleListener);
        }
        return adapter;
    }

    /**
     * Loads the routines again and counts those marked enabled, e.g. three routines with two
     * enabled gives 2; with no bridge the list is empty and the count is 0.
     */
    private int countEnabledRoutines() {
        int enabledCount = 0;
        for (Routine routine : loadRoutines()) {
            if (routine.isEnabled()) {
                enabledCount++;
            }
        }
        return enabledCount;
    }

    /**
     * When a row's switch changes, the item id is looked up as a resource link in the current
     * bridge state and passed with the new status to RoutineStatusUpdater; the result callback
     * does nothing, so the list is not reloaded here.
     */
    private RoutineListAdapter.StatusListener<RoutineItem> createStatusListener() {
        return new RoutineListAdapter.StatusListener<RoutineItem>() {
            @Override
            public void onStatusChanged(RoutineItem item, boolean status) {
                RoutineStatusUpdater statusUpdater = new RoutineStatusUpdater();
                statusUpdater.updateStatus(getBridge().getBridgeState().getResourceLink(item.getId()), status, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                    }
                }, getBridge());
            }
        };
    }

    /**
     * Used both by the create button and by the empty screen's button.
     */
    private View.OnClickListener createAddClickListener() {
        return v -> getNavigator().showGoToSleepDetails("");
    }

    /**
     * A swipe on a row raises the pending counter and opens the delete confirmation; logEnd runs
     * as soon as deleteRoutine returns.
     */
    private ReorderCallback createSwipeDeleteCallback() {
        return new ReorderCallback<>(getAdapter(), routineListItem -> {
            RoutineLogger.INSTANCE.logStart("DELETEGOTOSLEEPROUTINE", "Delete GoToSleep routine started");
            // Raised before the dialog is shown, so full configuration updates are skipped until the
            // dialog is confirmed or cancelled.
            pendingDeletionCount++;
            deleteRoutine(routineListItem.getId());
            RoutineLogger.INSTANCE.logEnd("DELETEGOTOSLEEPROUTINE", "Delete GoToSleep routine ended");
        });
    }

    private void setupCreateButton() {
        ButtonStyler.apply(createNewButton, R.string.Button_AddGoToSleep, new ButtonStyle());
        createNewButton.setOnClickListener(createAddClickListener());
    }

    private void setupRecyclerView() {

        // The layout manager is built with the host activity as its context.
        goToSleepList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        goToSleepList.setAdapter(getAdapter());

        refreshList();
    }

    /**
     * Reloads every routine from the bridge and replaces the adapter's items; swipe-to-delete is
     * attached only when connected, and attaching null removes it so rows can't be swiped while
     * offline.
     */
    private void refreshList() {
        List<RoutineItem> routines = loadRoutines();
        getAdapter().setItems(routines);
        if (isConnected()) {
            itemTouchHelper.attachToRecyclerView(goToSleepList);
        } else {
            itemTouchHelper.attachToRecyclerView(null);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once here so the same instance can be added in onStart and removed in onStop.
        bridgeStateListener = new BridgeStateListener("Go_to_sleep_Overview") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent eventType) {
                // While any deletion dialog is open the update is dropped, so the list isn't
                // reloaded under it; otherwise only events that BridgeStateFilter lets through and
                // that are FULL_CONFIG cause a reload.
                if (pendingDeletionCount == 0 && !BridgeStateFilter.getInstance().isFiltered(eventType)) {
                    switch (eventType) {
                        case FULL_CONFIG:
                            refreshList();
                            break;
                        default:
                            break;
                    }
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound before any view field is used; the binder is kept in
        // unbinder.
        View rootView = inflater.inflate(R.layout.any_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        goToSleepList.setEmptyView(emptyLayout);
        goToSleepList.addItemDecoration(new RoutineItemDecoration());

        setupCreateButton();

        emptyLayout.bindViewModel(createAddClickListener(),
                new EmptyScreenConfig(R.id.empty_add_first_gotosleep,
                        getString(R.string.EmptyScreen_GoToSleepHeading),
                        getString(R.string.EmptyScreen_GoToSleepSubtext),
                        R.drawable.empty_go_to_sleep,
                        getString(R.string.Button_AddFirstGoToSleep)));

        // Must come before setupRecyclerView, because that calls refreshList, which uses
        // itemTouchHelper.
        itemTouchHelper = new ItemTouchHelper(createSwipeDeleteCallback());

        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On each start the routines are loaded again and the number of enabled ones is sent to
        // analytics.
        Analytics.track(new RoutineCountEvent(countEnabledRoutines()));
        // The listener receives bridge events only between onStart and onStop.
        getBridgeEvents().getStateListeners().add(bridgeStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);
    }

    @Override
    protected void executePendingAction(ConnectionState2 into) {
        super.executePendingAction(into);
        refreshList();
    }

    /**
     * Both outcomes lower the counter by one and reload, bringing it back to its value before the
     * swipe; e.g. two swipes give 2 and one answer gives 1, so updates stay skipped until both are
     * answered.
     */
    private void deleteRoutine(String id) {
        new DeleteConfirmationDialog(getHueActivity(), new DeleteConfirmationDialog.Callback() {
            @Override
            public void onConfirmed(boolean success) {
                // A confirmation lowers the counter; the list is reloaded whatever success
                // is.
                pendingDeletionCount--;
                refreshList();
            }

            @Override
            public void onCancelled() {
                pendingDeletionCount--;
                refreshList();
            }
        }).show(id, -1, R.string.Routines_DeleteConfirmation, DeletionType.SWIPED);
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_GoToSleep;
    }

    @Override
    protected boolean showNavigationIcon() {
        return true;
    }

    /**
     * Returns a new list, empty when there is no bridge; Lists.transform gives a lazy view, and
     * newArrayList copies it, so apply runs once for each link at that point.
     */
    public List<RoutineItem> loadRoutines() {
        if (getBridge() == null) {
            return new ArrayList<>();
        }

        List<ResourceLink> scheduleLinks = new FadeTimeOptions().getScheduleLinks(getBridge(), getHueActivity().getResources());


        return Lists.newArrayList(Lists.transform(scheduleLinks, new Function<ResourceLink, RoutineItem>() {

            @Override
            public RoutineItem apply(ResourceLink input) {
                Schedule schedule = new FadeTimeOptions().getSchedule(input, getBridge());
                // The item is enabled only when the schedule's status value equals ENABLED's
                // value; the description is built from the schedule.
                RoutineItem item = new RoutineItem(input.getIdentifier(),
                        input.getName(),
                        new RoutineDescriptionBuilder(getBridgeManager(), getResources()).build(schedule),
                        schedule.getStatus().getValue() == ScheduleStatus.ENABLED.getValue(),
                        R.drawable.go_to_sleep);

                return item;
            }
        }));
    }
}
