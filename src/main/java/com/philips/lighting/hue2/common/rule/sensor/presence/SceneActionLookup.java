package com.philips.lighting.hue2.common.rule.sensor.presence;

import com.philips.lighting.hue2.common.rule.sensor.presence.action.DefaultSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.StoredSceneAction;

import java.util.Map;

/**
 * The scenes on the bridge that stand for a room's recipes: a scene of the room named after the
 * recipe.
 */
public class SceneActionLookup {
    /** Scene ids by "group:recipe". */
    private final Map<String, String> scenes;

    SceneActionLookup(Map<String, String> scenes) {
        this.scenes = scenes;
    }

    private static String keyOf(SceneAction action) {
        if (!(action instanceof DefaultSceneAction) || ((DefaultSceneAction) action).getType().getRecipe() == null) {
            return null;
        }
        return ((DefaultSceneAction) action).getGroupId() + ":" + ((DefaultSceneAction) action).getType().getRecipe();
    }

    public boolean contains(SceneAction action) {
        return keyOf(action) != null && scenes.containsKey(keyOf(action));
    }

    /** The stored scene for the recipe action. */
    public SceneAction find(SceneAction action) {
        return new StoredSceneAction(scenes.get(keyOf(action)));
    }
}
