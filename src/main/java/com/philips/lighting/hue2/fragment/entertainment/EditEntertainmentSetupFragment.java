/*
 * Screen for editing an existing entertainment setup, identified by the group id passed through
 * newInstance. onCreate builds the presenter and the EditSetupItemsBuilder, so it must run before
 * onCreateView, which binds views and fills the list. User actions in the list go to the
 * presenter. Results come back through the view callbacks and through the light selection, light
 * placement, proxy and scene picker listeners. Those callbacks mostly call updateView to
 * re-evaluate the save button and refreshList to rebuild every item from the presenter's current
 * setup.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.view.scene.model.SceneItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.entertainment.items.EditSetupItemsBuilder;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EditEntertainmentSetupPresenter;
import com.philips.lighting.hue2.fragment.entertainment.view.CustomGridLayoutManager;
import com.philips.lighting.hue2.fragment.entertainment.view.EditEntertainmentSetupView;
import com.philips.lighting.hue2.fragment.settings.ScenePicker;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;

import hue.libraries.uicomponents.notifbar.NotifBar;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.List;

import timber.log.Timber;

public class EditEntertainmentSetupFragment extends BaseRoutineFragment
        implements EditEntertainmentSetupView, EntertainmentLightSelectionFragment.LightSelectionListener, LightsTestingFragment.PlacementListener, EntertainmentProxyPicker.Listener, ScenePicker.Listener {
    RecyclerView editEntertainmentSetupList;

    private ItemListAdapter adapter = null;
    private EditEntertainmentSetupPresenter presenter;
    private EditSetupItemsBuilder setupController;
    /**
     * Lets the items builder turn the clicked item into a presenter Selection, so the fragment
     * itself needs no knowledge of item types.
     */
    private ListItem.ItemClickListener sceneListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(ListItem item) {
            EditEntertainmentSetupPresenter.Selection selection = setupController.getSelection(item);
            presenter.onItemSelected(selection);
        }
    };
    /**
     * Reads the group id from the item's extras under the same key that newInstance uses. When the
     * key is absent it passes an empty string on to the confirmation.
     */
    private ListItem.ItemClickListener removeListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(ListItem item) {
            String groupId = item.extras.getString("CONNOR_GROUP_UNIQUE_ID", "");
            showDeleteConfirmation(groupId);
        }
    };

    private CustomGridLayoutManager layoutManager;

    /**
     * Rebuilds the whole item list each time, with a fresh FormListener and the current connection
     * state, so items follow both setup and connectivity changes.
     */
    private List<ListItem> buildAdapterItems() {
        return setupController.buildItems(sceneListener, new FormListener(), removeListener, getConnectionState());
    }

    /**
     * The id is kept in the arguments Bundle so getGroupId still returns it after the fragment is
     * re-created.
     */
    public static EditEntertainmentSetupFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("CONNOR_GROUP_UNIQUE_ID", groupId);
        EditEntertainmentSetupFragment fragment = new EditEntertainmentSetupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout manager must be created before anything calls setLayoutScrollable, which uses the
     * layoutManager field.
     */
    private void initViews() {
        setupRecyclerView();
        refreshList();
    }

    private void setupRecyclerView() {
        layoutManager = new CustomGridLayoutManager(getContext());
        editEntertainmentSetupList.setLayoutManager(layoutManager);
        editEntertainmentSetupList.setAdapter(getAdapter());
        editEntertainmentSetupList.addItemDecoration(new SpacingItemDecoration(getContext()));
        editEntertainmentSetupList.setNestedScrollingEnabled(false);
    }

    /**
     * Used by both the exit action and the close button: shows progress, then asks the presenter
     * to turn sync off.
     */
    private void exitSetup() {
        reloadSetup();
        presenter.setSyncActive(false);
    }

    @Override
    public void showStopSyncBanner() {
        // The same tag is given to the click listener and to the banner, so a click stops sync and
        // then hides exactly this banner.
        BannerClickListener listener = new BannerClickListener(presenter,
                getMainActivity().getNotificationBar(),
                "CONNOR_STOP_SYNC_BANNER");
        showBanner(new NotifBarMessageBuilder()
                .build(getString(R.string.ErrorBanner_CantTestSetup),
                        getString(R.string.Button_StopSync),
                        listener,
                        "CONNOR_STOP_SYNC_BANNER"));
    }

    /**
     * Static and given the presenter and notification bar explicitly, so it holds no reference to
     * the enclosing fragment.
     */
    private static class BannerClickListener implements View.OnClickListener {
        private final EditEntertainmentSetupPresenter presenter;
        String tag;
        private NotifBar notifBar;

        BannerClickListener(EditEntertainmentSetupPresenter presenter, NotifBar notifBar, String tag) {
            this.presenter = presenter;
            this.notifBar = notifBar;
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            presenter.stopSync();
            notifBar.hideMessageBannerById(tag);
        }
    }

    /**
     * Only shows progress; nothing in this class hides it again.
     */
    @Override
    public void reloadSetup() {
        showProgress();
    }

    @Override
    public void navigateBack() {
        getHostActivity().onBackPressed();
    }

    @Override
    public void showRemoteConnectionError() {
        MessageData connectionBanner =
                new MessageData
                        .NotifBarMessageBuilder()
                        .build(ErrorMessage.TEST_ENTERTAINMENT_REMOTE_CONNECTION,
                                getResources());
        // This tag is the one hideRemoteConnectionError uses to remove the banner.
        connectionBanner.setTag("ERROR_TEST_ENTERTAINMENT_REMOTE_CONNECTION_BANNER");
        showBanner(connectionBanner);
    }

    @Override
    public boolean onBackPressed() {
        // The stream controller is released only when the parent handled the back press, so a
        // cancelled exit keeps streaming available.
        boolean handled = super.onBackPressed();
        if (handled) {
            presenter.getStreamController().release();
        }

        return handled;
    }

    @Override
    public void hideRemoteConnectionError() {
        getMainActivity().getNotificationBar().hideMessageBannerById("ERROR_TEST_ENTERTAINMENT_REMOTE_CONNECTION_BANNER");
    }

    @Override
    protected Runnable getExitAction() {
        return () -> exitSetup();
    }

    @Override
    public void showNoLightsBanner() {
        showBanner(new MessageData.NotifBarMessageBuilder()
                .build(ErrorMessage.NO_LIGHTS_SELECTED,
                        getResources()));
    }

    @Override
    protected boolean hasLights() {
        return !presenter.getSetup().getLightIds().isEmpty();
    }

    @Override
    public void onLightsSelected(List<String> lightIds) {
        // List.equals is order sensitive, so the same lights returned in a different order, e.g.
        // [1,2] vs [2,1], still count as a change and trigger a rebuild.
        if (!presenter.getSetup().getLightIds().equals(lightIds)) {
            presenter.setLightIds(lightIds);
            updateView();
            refreshList();
        }
    }

    @Override
    protected void onSaveClick() {
        // The entered name is copied into the setup before saving, because the form field only
        // pushes it to the presenter when editing finishes. With no changes the screen simply
        // closes.
        if (hasChanges()) {
            presenter.getSetup()
                    .setName(setupController.getEnteredName());
            reloadSetup();
            presenter.save(getResources());
        } else {
            navigateBack();
        }
    }

    /**
     * A field change only re-checks the save button, while the name reaches the presenter once
     * editing is finished.
     */
    public class FormListener extends ActionsListener {
        @Override
        public void onFieldChanged(String formFieldUniqueId) {
            updateView();
        }

        @Override
        public void onEditingFinished() {
            presenter.updateName(setupController.getEnteredName());
        }
    }

    public String getGroupId() {
        return getArguments().getString("CONNOR_GROUP_UNIQUE_ID", "");
    }

    /**
     * Created lazily so refreshList works even if it runs before setupRecyclerView assigns the
     * adapter.
     */
    public ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }

        return adapter;
    }

    public void startSync() {
        presenter.setSyncActive(true);
    }


    protected void showDeleteConfirmation(String groupId) {
        DialogManager dialogManager = DialogManager.getInstance();
        Context context = getContext();
        ConfirmDialog dialog = new ConfirmDialog(-1, R.string.ConnorSetup_DeleteConfirmation);
        dialog.setPositiveButtonText(R.string.Button_Delete);
        dialog.setPositiveButtonColor(R.color.red);
        // Confirming deletes the group through the presenter, and cancelling dismisses the dialog
        // through the DialogManager singleton.
        dialog.setOnConfirm(() -> presenter.deleteGroup(groupId));
        dialog.setOnCancel(() -> DialogManager.getInstance().dismiss());
        dialogManager.show(context, dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id is stored in the setup session before the presenter is built from the same
        // id.
        getSetupSession().setGroupId(getGroupId());
        GroupManager configurationChangeHelper = new GroupManager(getBridge());
        presenter = new EditEntertainmentSetupPresenter(getGroupId(),
                this,
                configurationChangeHelper,
                getNavigator(),
                getBridge());
        setupController = new EditSetupItemsBuilder(presenter, getGroupId(), getContext());
        // Saving is allowed only while the setup has at least one light; otherwise the no-lights
        // banner is shown instead.
        setSaveCondition(() -> !presenter.getSetup().getLightIds().isEmpty(), this::showNoLightsBanner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a setup the screen goes back at once and inflates no view, so none of the bound
        // fields or the layout manager are set.
        if (presenter.getSetup() == null) {
            navigateBack();
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_edit_connor_setup, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initToolbar();
        return view;
    }

    @Override
    public void updateView() {
        refreshSaveButton();
    }

    @Override
    public void setLayoutScrollable(boolean scrollable) {
        layoutManager.setScrollEnabled(scrollable);
    }

    @Override
    public void refreshList() {
        getAdapter().setItems(buildAdapterItems());
    }

    @Override
    protected View.OnClickListener getCloseClickListener() {
        return view -> exitSetup();
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState connectionState) {
        super.onConnectionStateChanged(connectionState);
        // The list is rebuilt first because items depend on the connection state, then the
        // presenter reacts to the same state.
        refreshList();
        presenter.onConnectionStateChanged(connectionState);
    }

    @Override
    public void setBusy(boolean isBusy) {
        // Save stays disabled while the presenter reports busy, and is re-enabled when it is no
        // longer busy.
        setSaveEnabled(!isBusy);
    }

    @Override
    public void onProxySelected(ProxyMode proxyMode, String groupId) {
        // The list is rebuilt only when the presenter reports that the proxy selection actually
        // changed.
        if (presenter.selectProxy(proxyMode, groupId)) {
            updateView();
            refreshList();
        }
    }

    @Override
    public void onBridgeResponse(ReturnCode code, List<HueError> errors) {
        // Both a SUCCESS code and an empty error list are required; SUCCESS with even one error is
        // treated as a failure, which shows a banner and re-enables save so the user can retry.
        if (code == ReturnCode.SUCCESS && errors.isEmpty()) {
            setSaveEnabled(false);
        } else {
            ErrorMessage errorMessage = ErrorMessage.fromErrors(errors);
            showBanner(new MessageData.NotifBarMessageBuilder()
                    .build(errorMessage,
                            getResources()));
            setSaveEnabled(true);
        }
    }

    @Override
    public void onLightsPlaced(List<GroupLightLocation> entertainmentLights, ProxyMode selectedProxyType, String scheduledIdentifier) {
        // The proxy is stored before the light positions, and save is enabled so the new placement
        // can be saved.
        setSaveEnabled(true);
        presenter.setProxy(selectedProxyType, scheduledIdentifier);
        updateView();
        presenter.setLightLocations(entertainmentLights);
        refreshList();
    }

    @Override
    protected int getTitleResId() {
        return R.string.empty_string;
    }

    @Override
    public void onSceneSelected(final int position, final SceneItem scene, int positionOfNewScene) {
        SceneItem selectedScene = presenter.getSetup().getScene();
        // A null scene, or one with the same id as the current scene, leaves the setup and list
        // untouched.
        if (scene != null && selectedScene.getId() != scene.getId()) {
            Timber.d("Scene has been selected %d %s", position, scene.getName());
            updateView();
            presenter.getSetup().setScene(scene);
            refreshList();
        }
    }
}
