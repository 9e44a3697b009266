/*
 * Shows the bridge's timers as a reorderable list, with an add button and an empty screen when
 * there are none, and keeps that list up to date. onCreateView first builds the presenter, data
 * manager, adapter and mapper, then binds and configures the views. refreshTimers maps
 * presenter.getTimers() through TimerListMapper into the adapter. It runs on resume, after pending
 * connection actions, and on each bridge state update received between onResume and onPause.
 * Drag-and-drop reordering goes through ReorderCallback to the presenter, and refreshes are
 * skipped while a drag is under way.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.ScreenViewEvent;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.RoutineItemDecoration;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;
import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.list.adapter.HueListAdapter;

import java.util.List;

public class TimersOverviewFragment extends BaseFragment implements TimersView {

    /**
     * Assigned by the view binding in onCreateView and nulled again on unbind, so these fields are
     * usable only while the view exists.
     */
    EmptyScreenLayout emptyLayout;

    EmptyRecyclerView timersList;

    Button createNewButton;

    private HueListAdapter<Routine.TimerItem> timersAdapter;
    private TimersPresenter presenter;
    private TimersDataManager timersDataManager;
    private TimerListMapper timerItemMapper;

    /**
     * Used by both the add button and the empty screen, so both call openTimer with an empty id.
     */
    private View.OnClickListener createAddClickListener() {
        return view -> getNavigator().openTimer("");
    }

    /**
     * Needs the bound views plus timersAdapter and presenter, so it can run only after
     * onCreateView has set both. The empty layout is registered as the list's empty view.
     */
    private void setupViews() {
        ButtonStyler.apply(createNewButton, R.string.Button_AddTimer, new ButtonStyle());
        createNewButton.setOnClickListener(createAddClickListener());

        timersList.setEmptyView(emptyLayout);

        timersList.addItemDecoration(new RoutineItemDecoration());
        timersList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        timersList.setAdapter(timersAdapter);
        emptyLayout.bindViewModel(
            createAddClickListener(),
            new EmptyScreenConfig(
                R.id.empty_add_first_timers,
                getString(R.string.EmptyScreen_TimersHeading),
                getString(R.string.EmptyScreen_TimersSubtext),
                R.drawable.empty_timers_on,
                getString(R.string.Button_AddFirstTimer)));

        // ReorderCallback gets both the adapter, whose rows move, and the presenter, whose
        // isDragging then holds back refreshTimers.
        new ItemTouchHelper(new ReorderCallback<>(timersAdapter, presenter)).attachToRecyclerView(timersList);
    }

    public static TimersOverviewFragment newInstance() {
        return new TimersOverviewFragment();
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        refreshTimers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Collaborators are built before inflation because setupViews and the item click listener
        // need the presenter and adapter to exist.
        BridgeWrapper bridgeWrapper = getBridgeWrapper();
        TimersRepository timersRepository = new TimersRepository(bridgeWrapper);
        TimerNotifier timerActionDispatcher = new TimerNotifier(getContext());
        presenter = new TimersPresenter(this, timersRepository, timerActionDispatcher, getNavigator(), new BackgroundRunner());
        timersDataManager = new TimersDataManager(getContext(), presenter);
        timersAdapter = new HueListAdapter<>(timersDataManager);
        timersAdapter.setOnItemClickListener(presenter.getItemListener());
        timerItemMapper = new TimerListMapper(getResources(), bridgeWrapper.getBridge());
        View view = inflater.inflate(R.layout.any_recycler_view, container, false);
        // Binding has to come before setupViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new data manager is created on the next onCreateView, so this one can be released with
        // the view.
        timersDataManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume, so bridge updates refresh the list only while the
        // fragment is resumed.
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing first picks up changes made while paused, then the listener catches later
        // bridge updates.
        refreshTimers();

        getBridgeEvents().getStateListeners().add(bridgeStateListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter exists here because onCreateView runs before onStart.
        Analytics.track(new ScreenViewEvent(presenter.getScreenInfo()));
    }

    @Override
    public void refreshTimers() {
        // The list is left untouched while an item is being dragged
        if (!presenter.isDragging()) {
            // Rebuilt from the presenter's current timers each time, replacing the adapter's whole
            // item list.
            List<Routine.TimerItem> timerItems = timerItemMapper.map(presenter.getTimers());
            timersAdapter.setItems(timerItems);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_Timers;
    }

    /**
     * Added in onResume and removed in onPause; each bridge state update triggers a full
     * refreshTimers.
     */
    BridgeEventListener bridgeStateListener =
        new BridgeStateListener("Timers_Overview") {

            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
                refreshTimers();
            }
        };
}
