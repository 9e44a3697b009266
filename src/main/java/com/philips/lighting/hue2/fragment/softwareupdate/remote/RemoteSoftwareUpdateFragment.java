/*
 * Shows the remote software update screen as a list, driven by a presenter that is created and
 * started in onCreate, before any view exists. The presenter receives the lifecycle, a
 * ProgressPresenter on a PeriodicTimer, the bridge manager, the navigator and the resources. It
 * calls back into this fragment to show items, toggle the connection banner, attach a progress bar
 * and move to the error or success screens. Pause stops the progress tracker and resume notifies
 * the presenter. Back presses and connection state changes are answered by the presenter.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.PeriodicTimer;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.softwareupdate.ProgressPresenter;

import kotlin.Unit;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.List;

public class RemoteSoftwareUpdateFragment extends BaseFragment implements RemoteSoftwareUpdateView {

    RecyclerView remoteSoftwareUpdateListView;
    private ItemListAdapter adapter;
    private RemoteSoftwareUpdatePresenter presenter;
    private ProgressPresenter progressTracker;

    public static RemoteSoftwareUpdateFragment newInstance() {
        return new RemoteSoftwareUpdateFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Settings_SoftwareUpdate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeriodicTimer timer = new PeriodicTimer(1000, RemoteSoftwareUpdateFragment.class.getSimpleName());
        timer.setPeriod((long) (60 * 4 * 1000)); //4 minutes
        // The tracker starts without a progress bar; setProgressBar attaches one later when the
        // presenter supplies it.
        this.progressTracker = new ProgressPresenter(null, timer);
        this.presenter = new RemoteSoftwareUpdatePresenter(this, getLifecycle(), this.progressTracker, getBridgeManager(), getNavigator(), getResources());
        // Because the presenter starts before onCreateView, showItems can be called with no view,
        // which is why it checks getView.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_software_update_settings, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // A new adapter is made for each view, so items shown in an earlier view are not carried
        // over.
        this.adapter = new ItemListAdapter();
        setupList();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onViewPaused();
        // The tracker is stopped on every pause, while onResume only notifies the presenter.
        this.progressTracker.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onViewResumed();
    }

    @Override
    public void showConnectionBanner() {
        getHostActivity().getNotificationBar().setConnectionBannerActive(true);
    }

    @Override
    public void hideConnectionBanner() {
        getHostActivity().getNotificationBar().setConnectionBannerActive(false);
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressTracker.attachProgressBar(progressBar);
    }

    private void setupList() {
        this.remoteSoftwareUpdateListView.addItemDecoration(new SpacingItemDecoration(getContext()));
        this.remoteSoftwareUpdateListView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.remoteSoftwareUpdateListView.setAdapter(this.adapter);
    }

    @Override
    public void showErrorScreen() {
        getNavigator().showSoftwareUpdateError();
    }

    @Override
    public void showItems(@NonNull final List<ListItem> items) {
        // Items that arrive before the view exists, or after it is gone, are dropped; nothing
        // stores them for later.
        if (getView() == null) {
            return;
        }

        // The update is posted to the main thread, so callers on other threads can use this
        // method. The view check above is made at call time, not when the posted block runs.
        new BackgroundRunner().runOnMain(() -> {
                    adapter.setItems(items);
                    // The whole list is refreshed and the toolbar is updated after the items
                    // change.
                    adapter.notifyDataSetChanged();
                    updateToolbar();

                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void addItem(@NonNull ListItem item) {
        // Replaces the row at index 1 by removing it and inserting the new item, so the list size
        // stays the same. It expects a row to already exist there.
        int firstItem = 1;
        adapter.removeItem(firstItem);
        adapter.insertItem(firstItem, item);
    }

    @Override
    public void showUpdateSuccess() {
        getNavigator().showSoftwareUpdateSuccess();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The back result comes only from the presenter; the base fragment's back handling is never
     * called.
     */
    protected boolean isUpdateAllowed() {
        return this.presenter.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        return isUpdateAllowed();
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // Only the connected flag of the new state reaches the presenter.
        this.presenter.setConnected(connectionState.isConnected());
    }
}
