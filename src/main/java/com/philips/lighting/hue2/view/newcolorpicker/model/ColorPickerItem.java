package com.philips.lighting.hue2.view.newcolorpicker.model;

import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.view.scene.SceneTypeInfo;

/** A swatch of the colour picker: a colour, a recipe (a white shade's picture) or a scene. */
public class ColorPickerItem {
    public enum Type {
        COLOR,
        RECIPE,
        SCENE
    }

    public final Type type;
    public final int color;
    public final SceneTypeInfo recipe;
    public final SceneData scene;

    public ColorPickerItem(Type type, int color, SceneTypeInfo recipe, SceneData scene) {
        this.type = type;
        this.color = color;
        this.recipe = recipe;
        this.scene = scene;
    }
}
