/*
 * Shows the items that deleting a scene or a room would affect, and performs that delete when the
 * button is pressed. setSceneInfo must be called before the view is created, because it sets the
 * title and explanation strings and onCreateView reads the scene info to build the list. The
 * delete runs a GroupDeleteOperation. Its callback posts the finishing step to the main thread,
 * which hides the spinner and leaves the screen. While the delete runs, canNavigateBack returns
 * false.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.business.delete.GroupDeleteOperation;
import com.philips.lighting.hue2.common.cache.ResourceCache;
import com.philips.lighting.hue2.common.callback.BooleanConsumer;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.resolver.GroupResolver;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.SceneInfo;
import com.philips.lighting.hue2.ui.affected.AffectedResourcesBuilder;
import com.philips.lighting.hue2.util.IterableUtils;

import core.async.util.thread.MainThreadRunner;

import kotlin.Unit;

import java.util.List;

public class AffectedResourcesFragment extends BaseFragment {

    @BindView(R.id.delete_list)
    RecyclerView mDeleteView;

    @BindView(R.id.delete_scene_button)
    View mDeleteSceneButton;

    private ItemListAdapter deleteAdapter = new ItemListAdapter();

    /**
     * True from the button press until onDeleteFinished runs; read by canNavigateBack.
     */
    private boolean sceneDeleting;
    private SceneInfo sceneInfo;
    /**
     * The result passed to consume is not read, so the screen finishes after every completion.
     */
    private BooleanConsumer deleteCallback = new BooleanConsumer() {
        @Override
        public void consume(Object result) {
            runDeleteAsync();
        }
    };
    private int headerResId;
    private int explanationResId;

    public static AffectedResourcesFragment newInstance() {
        return new AffectedResourcesFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_delete_scene, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Requires setSceneInfo to have run first; otherwise sceneInfo is null here.
        loadAffectedItems();
        setupRecycler();

        return view;
    }

    private void setupRecycler() {
        mDeleteView.addItemDecoration(new SpacingItemDecoration(getContext()));
        mDeleteView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDeleteView.setAdapter(deleteAdapter);
        // With clipping to padding turned off, rows can scroll into the list's padded area.
        mDeleteView.setClipToPadding(false);
    }

    private void loadAffectedItems() {
        // The builder gets the explanation string id chosen in setSceneInfo, along with the
        // affected items and group, and returns the rows the adapter shows.
        AffectedResourcesBuilder affectedResources = new AffectedResourcesBuilder(
                getContext(),
                getRoomRepository(),
                explanationResId,
                sceneInfo.getAffectedItems(),
                sceneInfo.getGroup(),
                getBridge(),
                getResourceCache()
        );
        deleteAdapter.setItems(affectedResources.getItems());
    }

    private ResourceCache getResourceCache() {
        return getAppState().getResourceCache();
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
        // A ROOM scene info selects the room title and explanation; every other type selects the
        // scene ones.
        headerResId = sceneInfo.getType() == SceneInfo.Type.ROOM ? R.string.Header_DeleteRoom : R.string.Header_DeleteScene;
        explanationResId = sceneInfo.getType() == SceneInfo.Type.ROOM ? R.string.DeleteRoom_Explanation : R.string.DeleteScene_Explanation;
    }

    @Override
    protected int getTitleResId() {
        return headerResId;
    }

    @OnClick(R.id.delete_scene_button)
    void deleteScene() {
        // The spinner and the flag are set before the operation starts, so back navigation is
        // blocked while it runs.
        activity.setProgressSpinnerVisible(true);
        sceneDeleting = true;

        deleteGroupAndScenesInItForOthers(
                sceneInfo.getType() == SceneInfo.Type.ROOM
                        ? GroupDeleteOperation.Action.ON_DELETE_ROOM
                        : GroupDeleteOperation.Action.ON_DELETE_SCENE);
    }

    private void deleteGroupAndScenesInItForOthers(GroupDeleteOperation.Action deleteAction) {
        // The affected items are converted to groups and passed along with the scene's group,
        // scene and related scenes. deleteCallback is called when the operation completes.
        new GroupDeleteOperation(
                getBridgeWrapper(),
                activity.getApplicationContext(),
                sceneInfo.getGroup(),
                sceneInfo.getScene(),
                getAffectedGroups(),
                sceneInfo.getRelatedScenes(),
                deleteAction,
                deleteCallback
        ).execute();
    }

    private List<Group> getAffectedGroups() {
        GroupResolver resolver = new GroupResolver();
        // GroupResolver resolves each affected item to a Group, and the results are collected into
        // a new list.
        return Lists.newArrayList(IterableUtils.map(sceneInfo.getAffectedItems(), resolver));
    }

    private void runDeleteAsync() {
        // Posting makes the UI steps of onDeleteFinished run on the main thread, whichever thread
        // calls the callback.
        new MainThreadRunner().post(this::onDeleteFinished);
    }

    private Unit onDeleteFinished() {
        // The flag is cleared before the back press, so canNavigateBack no longer returns false at
        // that point.
        sceneDeleting = false;
        activity.setProgressSpinnerVisible(false);
        getMainActivity().onBackPressed();
        return Unit.INSTANCE;
    }

    @Override
    public boolean canNavigateBack() {
        return !sceneDeleting;
    }
}
