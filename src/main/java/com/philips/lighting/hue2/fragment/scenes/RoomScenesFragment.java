/*
 * Shows the scenes of one room in a two-column grid and lets the user edit, rename and delete
 * them, leaving the scene logic to ScenesPresenter, which calls back into this fragment through
 * ScenesView. The SceneListener must be set before the fragment is attached, because onCreate
 * hands it to the presenter; without it, onAttach navigates back. The presenter is built in
 * onCreate, attached once the grid is bound, started and stopped with resume and pause, and
 * detached when the view is destroyed. A scene id stored with setSceneId is selected on the next
 * resume and then dropped.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.common.scenegroup.SceneGroup;
import com.philips.lighting.hue2.common.scenes.SceneEditPolicy;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;
import com.philips.lighting.hue2.data.groups.SceneGroupProvider;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.dialog.InputDialog;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.view.scene.SceneAdapter;
import com.philips.lighting.hue2.view.scene.SceneTouchCallback;
import com.philips.lighting.hue2.view.scene.decoration.GridSpacingItemDecoration;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class RoomScenesFragment extends BaseFragment implements ScenesView {

    @BindView(R.id.emptyLayout)
    EmptyScreenLayout emptyLayout;

    /**
     * Receives scene changes and list updates; refreshScenes, notifySceneListUpdated and
     * removeScene all call onSceneListUpdated.
     */
    public interface SceneListener {
        void onScenesChanged(SceneData scene, int[] values);
        void onSceneListEmpty();
        void onSceneListUpdated();
    }

    @BindView(R.id.scenes_board)
    EmptyRecyclerView scenesBoard;

    private SceneListener callback;

    private ItemTouchHelper itemTouchHelper;

    private ScenesPresenter presenter;

    private SceneOptionsDialog optionsDialog;

    private SceneTouchCallback wrapperAdapter;

    public static RoomScenesFragment newInstance(int roomId) {
        RoomScenesFragment roomInfoFragment = new RoomScenesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_ROOM_ID", roomId);
        roomInfoFragment.setArguments(arguments);

        return roomInfoFragment;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    protected boolean hasBottomNavigation() {
        return false;
    }

    @Override
    public void setCallback(SceneListener callback) {
        this.callback = callback;
    }

    @Override
    public void scrollToPosition(int position) {
        scenesBoard.scrollToPosition(position);
    }

    @Override
    public void clickScene(int position) {
        // The layout manager returns null for a position that has no laid-out view, and in that
        // case no click is simulated.
        View view = scenesBoard.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            view.performClick();
        }
    }

    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int roomId = getArguments().getInt("EXTRA_ROOM_ID");

        MainActivity activity = getMainActivity();

        SceneGroup scenesGroup = SceneGroupProvider.from(getBridgeWrapper()).getSceneGroup(roomId);
        // The callback as it stands now is passed to the presenter; setting a new one afterwards
        // changes only this fragment's field.
        presenter = new ScenesPresenter(getBridgeWrapper(), scenesGroup, callback, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_room_scenes, container, false);
        unbinder = ButterKnife.bind(this, view);

        scenesBoard.setLayoutManager(new GridLayoutManager(getContext(), 2));
        scenesBoard.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.scene_grid_item_spacing)));
        scenesBoard.setClipToPadding(false);
        scenesBoard.setEmptyView(emptyLayout);

        emptyLayout.bindViewModel(null, new EmptyScreenConfig(
                R.id.empty_add_first_scene,
                getString(R.string.EmptyScreen_ScenesHeading),
                getString(R.string.EmptyScreen_ScenesSubtext),
                R.drawable.empty_scenes,
                getString(R.string.Button_AddFirstScene)));

        // The empty screen is shown without its add-first-scene button.
        emptyLayout.hideCtaButton();

        // Attached only after the grid and empty layout are bound, because the view methods the
        // presenter calls use them.
        presenter.attachView(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so a fragment created without setCallback navigates back
        // here.
        if (this.callback == null) {
            getNavigator().goBack();
        }
    }

    @Override
    protected void executePendingAction(ConnectionState2 event) {
        // The presenter is told it is offline when the connection state reports that it is not
        // connected.
        presenter.setOffline(!event.isConnected());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // Selects the pending id from setSceneId, or null if none was stored. Removing it
        // afterwards stops a later resume from selecting it again.
        presenter.selectScene(getArguments().getString("EXTRA_SCENE_ID", null));
        getArguments().remove("EXTRA_SCENE_ID");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        // setOnScrollListener replaces any listener set earlier instead of adding another one.
        scenesBoard.setOnScrollListener(listener);
    }

    @Override
    public void dismissOptions() {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
    }

    @Override
    public void showRenameDialog(final SceneItem scene) {
        // Skipped while DialogManager shows any dialog, so dialogs are not stacked.
        if (DialogManager.getInstance().isShowing()) {
            return;
        }

        DialogManager.getInstance().show(getContext(), new InputDialog(R.string.Popup_RenameTitle, -1, scene.getName(), activity, getContext()) {
            @Override
            public void onShown(DialogManager manager) {
                super.onShown(manager);

                // When the dialog appears, the text is reset and the cursor moved to the end; for
                // example, the name "Relax" puts the cursor at 5.
                getEditText().setText(scene.getName());
                getEditText().setSelection(scene.getName().length());
                setOnConfirm(() -> renameScene(scene));
            }

            private void renameScene(SceneItem scene) {
                // The entered name is trimmed before it is passed on, so "  Relax " becomes
                // "Relax".
                presenter.renameScene(scene, getEditText().getText().toString().trim());
            }
        });
    }

    @Override
    public void confirmDelete(final SceneItem scene) {
        if (DialogManager.getInstance().isShowing()) {
            return;
        }

        // The confirm button uses the red color and style only when the activity enables the red
        // button style.
        DialogManager.getInstance().show(getContext(), new ConfirmDialog(-1, R.string.Scene_DeleteConfirmation) {
            @Override
            protected void onConnectionEvent(BridgeConnectionEvent event) {
                // The dialog's connected state follows each bridge connection event.
                setConnected(event.isConnected());
            }
        }.setPositiveButtonText(R.string.Button_Delete)
                .setPositiveButtonColor(activity.isRedButtonStyleEnabled() ? R.color.red : -1)
                .setRedButtonStyle(activity.isRedButtonStyleEnabled())
                .setOnConfirm(() -> removeScene(scene)));
    }

    private void removeScene(SceneItem scene) {
        presenter.deleteScene(scene);
        // Calls the callback without a null check, relying on onAttach having required it.
        callback.onSceneListUpdated();
    }

    @Override
    public void showOptions(SceneItem scene, boolean editable) {
        // A new dialog is created on each call and kept so that dismissOptions can close it.
        optionsDialog = new SceneOptionsDialog(getActivity());

        // SceneEditPolicy decides from the underlying scene whether editing is offered.
        boolean canEdit = SceneEditPolicy.canEdit(scene.getScene());
        optionsDialog.setOptions(scene, canEdit, new SceneOptionsDialog.SceneOptionsListener() {
            @Override
            public void onEditClicked(SceneItem scene) {
                // Each option closes the dialog first and then forwards the scene to the
                // presenter.
                optionsDialog.dismiss();
                presenter.onEditSelected(scene);
            }

            @Override
            public void onRenameClicked(SceneItem scene) {
                optionsDialog.dismiss();
                presenter.onRenameSelected(scene);
            }

            @Override
            public void onDeleteClicked(SceneItem scene) {
                optionsDialog.dismiss();
                presenter.onDeleteSelected(scene);
            }
        });
        optionsDialog.setEditEnabled(true).show();
    }

    @Override
    public void setSceneId(String sceneId) {
        // A new Bundle is created when the fragment has no arguments yet.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putString("EXTRA_SCENE_ID", sceneId);
        setArguments(bundle);
    }

    @Override
    public void notifySceneListUpdated() {
        if (this.callback != null) {
            this.callback.onSceneListUpdated();
        }
    }

    @Override
    public void setSceneAdapter(SceneAdapter sceneAdapter) {
        scenesBoard.setAdapter(sceneAdapter);
        // The touch callback and ItemTouchHelper are created once and reused; a later adapter only
        // retargets the callback. Attaching again to the same grid does nothing in
        // ItemTouchHelper.
        if (wrapperAdapter == null) {
            wrapperAdapter = new SceneTouchCallback(sceneAdapter);
        } else {
            wrapperAdapter.setAdapter(sceneAdapter);
        }

        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(wrapperAdapter);
        }
        itemTouchHelper.attachToRecyclerView(scenesBoard);
    }

    @Override
    public void refreshScenes() {
        // Each step is skipped when its object is not yet set.
        if (callback != null) {
            callback.onSceneListUpdated();
        }

        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        activity.setProgressSpinnerVisible(isLoading);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the base class tears down the view, so it stops calling
        // into views that are being released.
        presenter.detachView();
        super.onDestroyView();
    }
}
