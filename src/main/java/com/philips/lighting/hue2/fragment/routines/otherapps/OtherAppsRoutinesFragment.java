/*
 * Shows the routines that other apps created as a list the user can reorder, alongside a timer
 * section. OtherAppsRoutinesPresenter loads the routines and hands them back through setRoutines.
 * setRoutines fills one combined adapter built from a timer adapter and a routine adapter. Bridge
 * state updates reload the list while the fragment is started, except for events that
 * BridgeStateFilter reports as filtered; the delete dialog holds those events until it closes. The
 * presenter, timer manager, adapter and touch helper are all created in onCreateView, so the
 * listener and other callbacks assume a view has been built.
 */
package com.philips.lighting.hue2.fragment.routines.otherapps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.RoutineCountEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineActionHandler;
import com.philips.lighting.hue2.fragment.routines.RoutineItemDecoration;
import com.philips.lighting.hue2.fragment.routines.RoutineListAdapter;
import com.philips.lighting.hue2.fragment.routines.timers.TimerActionHandler;
import com.philips.lighting.hue2.fragment.routines.timers.TimersDataManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import core.lib.common.bridge.BridgeEventListener;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.list.adapter.HueAdapter;
import hue.libraries.uicomponents.list.adapter.HueListAdapter;

import java.util.Arrays;
import java.util.List;

public class OtherAppsRoutinesFragment
        extends BaseFragment
        implements OtherAppsRoutinesView {

    /**
     * Set by the view binding from the platform id android.R.id.list and cleared again on unbind.
     */
    EmptyRecyclerView list;

    TextView emptyText;

    /**
     * Stays null until onCreateView, which is why the bridge listener checks it before reloading.
     */
    private OtherAppsRoutinesPresenter routinesPresenter;
    private View contentView;
    private BridgeEventListener bridgeStateListener;
    /**
     * Combines the timer adapter and the routine adapter; setRoutines replaces its items.
     */
    private HueListAdapter<Routine> listAdapter;
    /**
     * Built around the adapter in onCreateView but attached only while connected; see setRoutines.
     */
    private ItemTouchHelper itemTouchHelper;
    private TimersDataManager timerHelper;

    /**
     * The timer adapter comes first in the combined list, so timerHelper must already exist when
     * this runs; onCreateView creates it just before.
     */
    private List<HueAdapter<?>> getAdapters() {
        return Arrays.asList(timerHelper, new RoutineListAdapter<>(routinesPresenter));
    }

    /**
     * The handler's callback reloads the routines, so a timer action is followed by a fresh list
     * from the presenter.
     */
    private RoutineActionHandler createRefreshAction() {
        return new TimerActionHandler(getBridge(), () -> routinesPresenter.loadRoutines());
    }

    /**
     * Styles the empty-state text and the description row; the description is looked up in the
     * inflated view, so this needs the layout and the bound emptyText.
     */
    private void bindDescriptions(View parent) {
        ButtonStyler.apply(emptyText, R.string.FromOtherApps_EmptyDescription, new ButtonStyle());
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyExplanationStyle(emptyText);

        TextView descriptionText = (TextView) parent.findViewById(R.id.list_item_info_text);
        ButtonStyler.apply(descriptionText, R.string.FromOtherApps_Description, new ButtonStyle());
        viewStyler.styleBody(descriptionText);
    }

    public static OtherAppsRoutinesFragment newInstance() {
        return new OtherAppsRoutinesFragment();
    }

    @Override
    public BridgeManager getBridgeManager() {
        return super.getBridgeManager();
    }

    @Override
    public Context getFragmentContext() {
        return getContext();
    }

    @Override
    public void showDeleteConfirmation(String id) {
        // Holds every bridge state event type, so the listener from onCreate skips reloads while
        // the dialog is open; both dialog buttons release the hold.
        BridgeStateFilter.getInstance().hold(BridgeStateUpdatedEvent.values());
        DialogManager dialogManager = DialogManager.getInstance();
        Context context = getContext();
        ConfirmDialog dialog = new ConfirmDialog(-1, R.string.FromOtherApps_DeleteConfirmation);
        dialog.setPositiveButtonText(R.string.Button_Delete);
        dialog.setPositiveButtonColor(R.color.red);
        dialog.setOnConfirm(() -> {
            BridgeStateFilter.getInstance().release(BridgeStateUpdatedEvent.values());
            // Confirming deletes the routine with the given id; cancelling instead reloads the
            // list from the presenter.
            routinesPresenter.deleteRoutine(id);
        });
        dialog.setOnCancel(() -> {
            BridgeStateFilter.getInstance().release(BridgeStateUpdatedEvent.values());
            routinesPresenter.loadRoutines();
        });
        dialogManager.show(context, dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads only when a presenter exists and the filter does not report the event; this lets
        // updates arriving before onCreateView or during the delete dialog be ignored.
        bridgeStateListener = new BridgeStateListener("Other_Routines_Overview") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
                if (routinesPresenter != null && !BridgeStateFilter.getInstance().isFiltered(event)) {
                    routinesPresenter.loadRoutines();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before binding, because later steps in this method pass it to
        // the adapters and the reorder callback.
        routinesPresenter = OtherAppsRoutinesPresenter.create(this, getContext());
        contentView = inflater.inflate(R.layout.fragment_other_apps_routines, container, false);
        // The binding fills list and emptyText, which bindDescriptions and the list setup below
        // read.
        unbinder = ButterKnife.bind(this, contentView);
        bindDescriptions(contentView);

        // Created here because getAdapters reads this field on the next line.
        timerHelper = new TimersDataManager(getContext(), createRefreshAction());
        listAdapter = new HueListAdapter<>(getAdapters());

        list.setEmptyView(emptyText);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(listAdapter);
        list.addItemDecoration(new RoutineItemDecoration());

        // The reorder callback reports moves through the combined adapter and the presenter.
        itemTouchHelper = new ItemTouchHelper(new ReorderCallback<>(listAdapter, routinesPresenter));

        // Starts a load, then seeds the adapter with whatever routines the presenter already
        // holds.
        routinesPresenter.loadRoutines();
        listAdapter.setItems(routinesPresenter.routines);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer manager lives only as long as the view; onCreateView builds a new one.
        timerHelper.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only between onStart and onStop, so updates arriving while
        // stopped cause no reload.
        getBridgeEvents().getStateListeners().add(bridgeStateListener);
        Analytics.track(new RoutineCountEvent(routinesPresenter.getRoutineCount()));
    }

    @Override
    public void onStop() {
        // Removed before the superclass stops, so no update reaches the listener during or after
        // stopping.
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);
        super.onStop();
        Analytics.track(new RoutineCountEvent(routinesPresenter.getRoutineCount()));
    }

    /**
     * After the base class runs its pending action for the new connection state, the routines are
     * reloaded.
     */
    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        super.executePendingAction(connectionState);
        routinesPresenter.loadRoutines();
    }

    @Override
    public void setRoutines(List<Routine> routines) {
        listAdapter.setItems(routines);
        if (routines.isEmpty()) {
            contentView.findViewById(R.id.list_item_info_text).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.list_item_info_text).setVisibility(View.VISIBLE);
        }

        if (isConnected()) {
            itemTouchHelper.attachToRecyclerView(list);
        } else {
            itemTouchHelper.attachToRecyclerView(null);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_FromOtherApps;
    }
}
