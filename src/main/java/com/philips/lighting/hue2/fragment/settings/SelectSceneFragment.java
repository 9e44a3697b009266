/*
 * Lists the scenes of one room and returns the user's pick when the screen is left. newInstance
 * packs a SceneArgumentsBuilder into arguments. onAttach resolves the room and options, and
 * onCreateView sets up an empty adapter. onResume fills the adapter through SceneListBuilder and
 * listens for scene changes until onPause. Tapping a scene stores it and presses back.
 * onBackPressed then passes roomId, that scene (null if none was picked) and conditionalStatus to
 * pending fragments implementing SceneSelectionListener.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.MoreObjects;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.broadcast.SceneChangeListener;
import com.philips.lighting.hue2.broadcast.SceneChangeReceiver;
import com.philips.lighting.hue2.common.list.NodeSelectionAdapter;
import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.fragment.settings.items.ScenePickerItem;
import com.philips.lighting.hue2.fragment.settings.util.SceneListBuilder;
import com.philips.lighting.hue2.fragment.settings.util.SceneListBuilder.CreationPolicy;
import com.philips.lighting.hue2.view.scene.search.SceneFinder;

import java.util.List;

import timber.log.Timber;

public class SelectSceneFragment extends BaseFragment
    {

        /**
         * Every builder field is written, so the fallbacks used when reading them back apply only
         * to absent keys. For example, the builder's default room id -1 arrives as -1, not as the
         * reader's fallback 0.
         */
        public static SelectSceneFragment newInstance(SceneArgumentsBuilder sceneArgumentsBuilder) {

            Bundle arguments = new Bundle();
            arguments.putInt("EXTRA_ROOM_ID", sceneArgumentsBuilder.roomId);
            arguments.putString("EXTRA_SCENE_GUID", sceneArgumentsBuilder.sceneGuid);
            arguments.putInt("EXTRA_DEFAULT_SCENE_TYPE", sceneArgumentsBuilder.defaultSceneType);
            arguments.putInt("EXTRA_RES_ID", sceneArgumentsBuilder.resId);
            arguments.putBundle("EXTRA_BUNDLE", sceneArgumentsBuilder.extras);
            arguments.putInt("EXTRA_SCENE_SELECTION_OPTIONS", sceneArgumentsBuilder.selectionOptions);
            arguments.putInt("EXTRA_CONDITIONAL_STATUS", sceneArgumentsBuilder.conditionalStatus);
            arguments.putSerializable("EXTRA_DEFAULTS_CREATION_POLICY", sceneArgumentsBuilder.creationPolicy);

            SelectSceneFragment fragment = new SelectSceneFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * These defaults hold until onAttach overwrites them from the arguments.
         */
        int roomId = 0;
        int resId = -1;
        int conditionalStatus = -1;

        private NodeSelectionAdapter adapter;

        /**
         * FULL is also what onAttach uses when the arguments carry no policy.
         */
        private CreationPolicy creationPolicy = CreationPolicy.FULL;

        protected RecyclerView recyclerView;

        String sceneGuid = "";

        /**
         * Set only by sceneSelectedConsumer. It stays null when the user leaves without picking,
         * and that null is delivered to the listener.
         */
        Scene selectedScene = null;

        /**
         * Used both by the built list and by items rebuilt after a scene change. It records the
         * scene and then presses back, which runs onBackPressed and delivers the result.
         */
        final ResultCallback<Scene> sceneSelectedConsumer = new ResultCallback<Scene>()
        {
            @Override
            public void onResult(Scene scene)
            {
                selectedScene = scene;
                SelectSceneFragment.this.activity.onBackPressed();
            }
        };

        Room currentRoom;

        /**
         * While the fragment is resumed, a changed scene's item is rebuilt and replaced in place.
         * Ids not in the list are ignored, and so is an item at position 0, because the check
         * requires position > 0.
         */
        private SceneChangeReceiver sceneChangeReceiver = new SceneChangeReceiver(new SceneChangeListener()
        {
            @Override
            public void onSceneChanged(String sceneId)
            {
                if (adapter != null) {
                    List<SceneItem> renderedNodes = adapter.getItems();
                    final ScenePickerItem sceneItem = SceneFinder.find(sceneId, renderedNodes);

                    if (sceneItem != null) {
                        int position = renderedNodes.indexOf(sceneItem);

                        if (position > 0) {
                            // A fresh builder is used only for its itemFactory, so the rebuilt
                            // item matches how refreshScenes builds items.
                            SceneListBuilder sceneListBuilder = new SceneListBuilder(getBridge(), getPreferences(), getMainComponent(), activity);
                            SceneItem newSceneItem = sceneListBuilder.itemFactory.apply(sceneItem.getScene());

                            if (newSceneItem instanceof ScenePickerItem) {
                                final ScenePickerItem pickerItem = (ScenePickerItem) newSceneItem;

                                // The new item keeps the old item's selection. Only an unselected
                                // item gets the click listener attached here.
                                pickerItem.setSelected(sceneItem.isSelected());

                                if (!pickerItem.isSelected()) {
                                    newSceneItem.setClickListener(new SceneItem.SceneItemListener()
                                    {
                                        @Override
                                        public void onItemClicked(SceneItem item)
                                        {
                                            // This local shadows the field. The field itself is
                                            // set through sceneSelectedConsumer.
                                            Scene selectedScene = pickerItem.getScene();

                                            if (selectedScene != null) {
                                                sceneSelectedConsumer.onResult(selectedScene);
                                            } else {
                                                Timber.e(String.format("Scene item %s has no scene!", pickerItem.getName()));
                                            }
                                        }
                                    });
                                }
                                // The swap happens only when the factory returns a
                                // ScenePickerItem. Otherwise the old item stays.
                                adapter.replaceItem(newSceneItem, position);
                            }
                        }
                    }
                }
            }
        });

        @Override
        public void onAttach(Context context)
        {
            super.onAttach(context);

            // Arguments are read on attach, before any view exists, so currentRoom is ready for
            // refreshScenes and the toolbar title.
            roomId = getArguments().getInt("EXTRA_ROOM_ID", 0);
            sceneGuid = getArguments().getString("EXTRA_SCENE_GUID", "");

            Room room = getRoomRepository().getRoom(roomId, getBridge());
            // An id with no matching room falls back to the home room from GroupUtils, so
            // currentRoom is never null after onAttach.
            currentRoom = (room != null) ? room: GroupUtils.createHomeRoom(getBridge());

            // A room with identifier 0 is rebuilt as a BridgeRoom with the same class, lights and
            // type but the localized My_Home name.
            if (currentRoom.getIdentifier() == 0) {
                currentRoom = new BridgeRoom(0, getResources().getString(R.string.My_Home), currentRoom.getGroupClass(),
                        currentRoom.getLights(), currentRoom.getGroupType());
            }

            resId = getArguments().getInt("EXTRA_RES_ID", -1);
            conditionalStatus = getArguments().getInt("EXTRA_CONDITIONAL_STATUS", -1);
            // firstNonNull turns a missing policy into FULL.
            creationPolicy = MoreObjects.firstNonNull((CreationPolicy) getArguments().getSerializable("EXTRA_DEFAULTS_CREATION_POLICY"), CreationPolicy.FULL);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated layout root is cast directly, so that layout's root must be a
            // RecyclerView.
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recycler_view_only, container, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new NodeSelectionAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));

            return recyclerView;
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // The list is rebuilt on every resume. The receiver is registered only after that, and
            // onPause unregisters it, so change events only arrive while the list is current.
            refreshScenes();
            sceneChangeReceiver.register(activity);
        }

        @Override
        public void onPause()
        {
            super.onPause();
            sceneChangeReceiver.unregister(activity);
        }

        private void refreshScenes()
        {
            // Before onCreateView there is no adapter, so nothing is built.
            if (adapter == null)
            {
                return;
            }

            SceneListBuilder builder = new SceneListBuilder(getBridge(), getPreferences(), getMainComponent(), getMainActivity2());

            Scene selectedScene = this.selectedScene;

            // After a pick, the picked scene marks the selection. Otherwise the GUID from the
            // arguments is used. The default type follows the same rule and falls back to
            // SceneDefaultTypeNone's value, and selection options fall back to 0.
            String sceneId = selectedScene != null ? selectedScene.getIdentifier() : getArguments().getString("EXTRA_SCENE_GUID", "");

            selectedScene = this.selectedScene;

            Iterable<SceneItem> items = builder.forRoom(currentRoom).withResId(resId).withSelectedScene(sceneId).
                    withDefaultSceneType(selectedScene != null ? selectedScene.getDefaultType() : getArguments().getInt("EXTRA_DEFAULT_SCENE_TYPE", SceneDefaultType.SceneDefaultTypeNone.getValue())).
                    withSelectionOptions(getArguments().getInt("EXTRA_SCENE_SELECTION_OPTIONS", 0)).
                    withSceneSelectedConsumer(sceneSelectedConsumer).
                    build(creationPolicy);

            adapter.setItems(items);
        }

        @Override
        protected String getTitle2DToolbar()
        {
            SelectSceneFragment fragment = this;
            // The title is the resolved room's name, or "" if onAttach has not run yet.
            return fragment.getRoom() != null ? fragment.getRoom().getName() : "";
        }

        @Override
        public boolean onBackPressed()
        {
            // Each pending fragment is visited. The visitor returns true for a
            // SceneSelectionListener, after delivering the result to it, and false for any other
            // fragment.
            getPendingFragmentStore().forEachFragment(new FragmentVisitor()
            {
                @Override
                public boolean visit(Fragment fragment)
                {
                    if (!(fragment instanceof SceneSelectionListener)) {
                        return false;
                    }
                    ((SceneSelectionListener) fragment).onSceneSelected(roomId, selectedScene, conditionalStatus);
                    return true;
                }
            });
            // The result is delivered before the base back handling, whose return value is passed
            // through unchanged.
            return super.onBackPressed();
        }

        /**
         * Receives the picker's result when it closes. selectedScene is null when nothing was
         * picked.
         */
        public interface SceneSelectionListener
        {
            void onSceneSelected(int roomId, Scene selectedScene, int conditionalStatus);
        }

        public Room getRoom()
        {
            return currentRoom;
        }

        /**
         * Mutable holder whose public fields newInstance reads directly. Each setter returns this
         * for chaining. Defaults: room id, res id, default type and conditional status are -1, the
         * GUID is empty, options are 0 and the policy is FULL.
         */
        public static class SceneArgumentsBuilder
        {
            public int selectionOptions;
            public Bundle extras = new Bundle();
            public int roomId = -1;
            public int resId = -1;
            public String sceneGuid = "";
            public int defaultSceneType = -1;
            public int conditionalStatus = -1;
            public CreationPolicy creationPolicy = CreationPolicy.FULL;

            public SceneArgumentsBuilder setRoomId(int roomId)
            {
                this.roomId = roomId;
                return this;
            }

            public SceneArgumentsBuilder setSceneGuid(String sceneGuid)
            {
                this.sceneGuid = sceneGuid;
                return this;
            }

            public SceneArgumentsBuilder setDefaultSceneType(int defaultSceneType)
            {
                this.defaultSceneType = defaultSceneType;
                return this;
            }

            /**
             * A null scene leaves the GUID and default type unchanged.
             */
            public SceneArgumentsBuilder fromScene(Scene scene)
            {
                if (scene != null)
                {
                    setSceneGuid(scene.getIdentifier());
                    setDefaultSceneType(scene.getDefaultType());
                }
                return this;
            }

            public SceneArgumentsBuilder setResId(int resId)
            {
                this.resId = resId;
                return this;
            }

            public SceneArgumentsBuilder setConditionalStatus(int conditionalStatus)
            {
                this.conditionalStatus = conditionalStatus;
                return this;
            }

            public SceneArgumentsBuilder setSelectionOptions(int options)
            {
                selectionOptions = options;
                return this;
            }

            public SceneArgumentsBuilder setCreationPolicy(CreationPolicy creationPolicy)
            {
                this.creationPolicy = creationPolicy;
                return this;
            }
        }
    }
