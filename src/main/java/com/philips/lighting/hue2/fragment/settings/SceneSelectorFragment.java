/*
 * Shows a one-choice list of what a room may recall, built from the arguments the Builder fills.
 * The list holds an optional bright entry with no identifier, then the bridge's scenes tied to the
 * room's group, each row checked when its identifier matches the one stored. The scene type mask
 * decides which sources are offered. A click hands the room id and chosen scene to the navigator's
 * fragments that are a Listener, then goes back.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.scene.Scene;
import com.philips.lighting.hue2.common.scenes.SceneTypes;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * What a room recalls, chosen from its scenes on the bridge (picture and dim scenes) and bright
 * light (a recipe); the choice goes to the screen that opened it, which then closes.
 */
public class SceneSelectorFragment extends BaseFragment {
    private static final String ROOM_ID = "roomId";
    private static final String SCENE_ID = "sceneId";
    private static final String TITLE = "title";
    private static final String SCENE_TYPES = "sceneTypes";

    /**
     * The Builder's own bundle becomes the arguments, so any key left unset reads as 0 or null
     * later; with no title set, for example, getTitleResId returns 0.
     */
    public static SceneSelectorFragment newInstance(Builder builder) {
        SceneSelectorFragment fragment = new SceneSelectorFragment();
        fragment.setArguments(builder.arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_settings_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items are built once when the view is made, so later changes on the bridge do not show
        // until the view is made again.
        list.setAdapter(new ItemListAdapter(buildItems()));
        return list;
    }

    @Override
    protected int getTitleResId() {
        return requireArguments().getInt(TITLE);
    }

    private List<ListItem> buildItems() {
        int types = requireArguments().getInt(SCENE_TYPES);
        String selected = requireArguments().getString(SCENE_ID);
        List<Scene> scenes = new ArrayList<>();
        // Bright is offered when the mask has the recipe bit. Its null identifier equals a stored
        // null scene id, so it is checked when no scene was set.
        if ((types & SceneTypes.toMask(SceneTypes.RecipeScenes)) != 0) {
            scenes.add(new Scene(null, getString(R.string.PersonalRoutine_Bright)));
        }
        // One mask test covers picture and dim scenes together, so either bit brings in every
        // scene of the room; nothing is read without a bridge.
        if ((types & SceneTypes.toMask(SceneTypes.PictureScenes, SceneTypes.DimScenes)) != 0 && getBridge() != null) {
            String roomId = Integer.toString(requireArguments().getInt(ROOM_ID));
            Group room = getBridge().getBridgeState().getGroup(roomId);
            for (com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene scene : getBridge().getBridgeState().getScenes()) {
                // A room the bridge does not know yields no scenes. Otherwise a scene is kept when
                // its group identifier equals the room id as a string; room 5, for example, keeps
                // scenes whose group is "5".
                if (room != null && roomId.equals(scene.getGroupIdentifier())) {
                    scenes.add(new Scene(scene.getIdentifier(), scene.getName()));
                }
            }
        }
        List<ListItem> items = new ArrayList<>();
        for (final Scene scene : scenes) {
            SettingsItem item = ListItemFactory.createCheckItem(Objects.equals(selected, scene.getIdentifier()));
            item.setTitle(scene.getName());
            items.add(item.withClickListener(clicked -> deliverSelection(scene)));
        }
        return items;
    }

    private void deliverSelection(final Scene scene) {
        final int roomId = requireArguments().getInt(ROOM_ID);
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                // -1 is passed as the earlier position because this list keeps none, and true is
                // returned for a fragment that took the scene.
                if (fragment instanceof Listener) {
                    ((Listener) fragment).onSceneChanged(roomId, scene, -1);
                    return true;
                }
                return false;
            }
        });
        // Going back comes after delivery, so the listener already has the scene when this screen
        // leaves.
        getHostActivity().onBackPressed();
    }

    /** Takes the scene chosen for the room (no earlier choice by position: -1). */
    public interface Listener {
        void onSceneChanged(int roomId, Scene scene, int previousSelectedId);
    }

    /** The room, its scene now, the title and the kinds of scenes offered (a SceneTypes mask). */
    public static class Builder {
        /**
         * Each setter writes straight into the bundle that newInstance uses as arguments.
         */
        private final Bundle arguments = new Bundle();

        public Builder setRoomId(int roomId) {
            arguments.putInt(ROOM_ID, roomId);
            return this;
        }

        public Builder setScene(Scene scene) {
            // A null scene stores a null id, which leaves Bright checked when it is offered.
            arguments.putString(SCENE_ID, scene == null ? null : scene.getIdentifier());
            return this;
        }

        public Builder setTitle(int titleRes) {
            arguments.putInt(TITLE, titleRes);
            return this;
        }

        public Builder setSceneTypes(int sceneTypes) {
            arguments.putInt(SCENE_TYPES, sceneTypes);
            return this;
        }
    }
}
