package com.philips.lighting.hue2.common.scene;

/**
 * The scene type of a recipe, by its name.
 */
public final class RecipeSceneTypes {
    private RecipeSceneTypes() {
    }

    /** SceneDefaultTypeNone for a name that is no recipe. */
    public static SceneDefaultType fromRecipe(String recipe) {
        for (SceneDefaultType type : SceneDefaultType.values()) {
            if (type.getRecipe() != null && type.getRecipe().equals(recipe)) {
                return type;
            }
        }
        return SceneDefaultType.SceneDefaultTypeNone;
    }
}
