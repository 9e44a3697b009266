/*
 * Gathers a room's options through chained setters; build then turns them into rows in a fixed
 * order: an optional header, the do-nothing, off and last-state rows, the room's bridge scenes,
 * then recipes. Every scene row goes through itemFactory, which marks it selected by the chosen
 * scene id or, when no id is chosen, by the default type. forRoom and withSelectedScene must come
 * before build, since build reads the room's identifier and each row's selection is fixed when it
 * is made.
 */
package com.philips.lighting.hue2.fragment.settings.util;

import com.google.common.base.Function;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.scene.SceneFilter;
import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.di.MainComponent;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.items.ScenePickerItem;
import com.philips.lighting.hue2.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a scene selection for a room: a header (when a title is given), the default choices
 * the selection options let in (do nothing, off, last state), the room's scenes on the bridge and,
 * with a full creation policy, the recipes the room has no scene of. The chosen one is selected;
 * a click on another one goes to the consumer.
 */
public class SceneListBuilder {
    /** Whether recipes not yet in the room are offered (FULL) or only what exists (PARTIAL). */
    public enum CreationPolicy {
        FULL,
        PARTIAL
    }

    private final Bridge bridge;
    private final MainActivity activity;
    private Room room;
    /**
     * -1 means no header row; any other value is read as a string resource for the header's text.
     */
    private int resId = -1;
    /**
     * Empty means no bridge scene is chosen, so selection falls back to the default type;
     * withSelectedScene turns null into empty.
     */
    private String selectedSceneId = "";
    private int defaultSceneType = SceneDefaultType.SceneDefaultTypeNone.getValue();
    private int selectionOptions;
    private ResultCallback<Scene> consumer;

    /** Makes the row of a scene; a click on it goes to the consumer. */
    public final Function<Scene, SceneItem> itemFactory = scene -> {
        ScenePickerItem item = new ScenePickerItem(scene);
        item.setSelected(isSelected(scene));
        item.setClickListener(clicked -> consumer.onResult(scene));
        return item;
    };

    public SceneListBuilder(Bridge bridge, AppPreferences preferences, MainComponent mainComponent, MainActivity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    public SceneListBuilder forRoom(Room room) {
        this.room = room;
        return this;
    }

    public SceneListBuilder withResId(int resId) {
        this.resId = resId;
        return this;
    }

    public SceneListBuilder withSelectedScene(String sceneId) {
        this.selectedSceneId = sceneId == null ? "" : sceneId;
        return this;
    }

    public SceneListBuilder withDefaultSceneType(int defaultSceneType) {
        this.defaultSceneType = defaultSceneType;
        return this;
    }

    public SceneListBuilder withSelectionOptions(int selectionOptions) {
        this.selectionOptions = selectionOptions;
        return this;
    }

    public SceneListBuilder withSceneSelectedConsumer(ResultCallback<Scene> consumer) {
        this.consumer = consumer;
        return this;
    }

    public Iterable<SceneItem> build(CreationPolicy creationPolicy) {
        List<SceneItem> items = new ArrayList<>();
        if (resId != -1) {
            items.add(new SceneItem(null, activity.getString(resId)));
        }
        int groupId = room.getIdentifier();
        if (SceneFilter.DoNothing.isIn(selectionOptions)) {
            items.add(itemFactory.apply(defaultScene(SceneDefaultType.SceneDefaultTypeDoNothing, R.string.Scene_DoNothing, groupId)));
        }
        // Either filter yields the same single off row, never two.
        if (SceneFilter.OffScene.isIn(selectionOptions) || SceneFilter.TurnOff.isIn(selectionOptions)) {
            items.add(itemFactory.apply(defaultScene(SceneDefaultType.SceneDefaultTypeLightsOff, R.string.TurnOff, groupId)));
        }
        if (SceneFilter.LastStateScene.isIn(selectionOptions)) {
            items.add(itemFactory.apply(defaultScene(SceneDefaultType.SceneDefaultTypeLastState, R.string.Scene_LastState, groupId)));
        }
        // Names of the room's bridge scenes, so a recipe the room already has is not offered
        // again; it stays empty when neither the dim nor the picture filter is set.
        List<String> names = new ArrayList<>();
        if (SceneFilter.DimScenes.isIn(selectionOptions) || SceneFilter.PictureScenes.isIn(selectionOptions)) {
            for (com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene scene : bridge.getBridgeState().getScenes()) {
                // The room's int id is compared as text, e.g. room 3 matches only scenes whose
                // group identifier is "3".
                if (String.valueOf(groupId).equals(scene.getGroupIdentifier())) {
                    items.add(itemFactory.apply(Scene.fromBridge(scene)));
                    names.add(scene.getName());
                }
            }
        }
        if (SceneFilter.RecipeScenes.isIn(selectionOptions) && creationPolicy == CreationPolicy.FULL) {
            for (SceneDefaultType type : SceneDefaultType.values()) {
                // Types without a recipe are skipped, and a recipe is dropped when a room scene
                // has exactly its name.
                if (type.getRecipe() != null && !names.contains(type.getRecipe())) {
                    // A null identifier marks the scene as not on the bridge yet, so isSelected
                    // matches it by default type only.
                    items.add(itemFactory.apply(new Scene(null, type.getRecipe(), groupId, type)));
                }
            }
        }
        return items;
    }

    private Scene defaultScene(SceneDefaultType type, int nameRes, int groupId) {
        return new Scene(null, activity.getString(nameRes), groupId, type);
    }

    private boolean isSelected(Scene scene) {
        // A scene with an id matches only the chosen id; one without matches only when no id is
        // chosen and its type equals defaultSceneType, e.g. an empty id with the lights-off value
        // selects the off row.
        return scene.getIdentifier() != null ? scene.getIdentifier().equals(selectedSceneId)
                : selectedSceneId.isEmpty() && scene.getDefaultType() == defaultSceneType;
    }
}
