/*
 * Builds a SceneActionLookup whose keys are a scene's group identifier and name joined by a colon,
 * so a recipe action of that group finds the scene named after its recipe.
 */
package com.philips.lighting.hue2.common.rule.sensor.presence;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Makes scene lookups. */
public final class SceneActionLookups {
    private SceneActionLookups() {
    }

    public static SceneActionLookup fromScenes(List<Scene> scenes) {
        Map<String, String> byRecipe = new HashMap<>();
        for (Scene scene : scenes) {
            // When two scenes share a group and name, the later one's id wins.
            byRecipe.put(scene.getGroupIdentifier() + ":" + scene.getName(), scene.getIdentifier());
        }
        return new SceneActionLookup(byRecipe);
    }
}
