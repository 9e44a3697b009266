/*
 * The calls a colour picker's presenter makes on its view: the palette mode, what the lights
 * support, the recent colours, recipes and scenes, and the listener for the user's choices. The
 * on... methods pass selection, light and value changes to the view; onIndicatorChanged carries an
 * IndicatorState for a count of lights.
 */
package com.philips.lighting.hue2.view.newcolorpicker;

import android.graphics.Bitmap;

import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.listener.ColorPickerListener;
import com.philips.lighting.hue2.view.newcolorpicker.model.ColorPickerItem;

import java.util.List;

/** A colour picker view as its presenter drives it, and what its palette tells it. */
public interface ColorPickerCallbacks {
    void setColorPickerMode(ColorPickerMode mode);

    void setCustomSpectrumBitmap(Bitmap bitmap);

    void setColorSupported(boolean isSupported);

    void setColorTemperatureSupported(boolean isSupported);

    void setColorTemperatureLightCount(int lightCount);

    void setColorPickerListener(ColorPickerListener colorPickerListener);

    void setLastSelectedColors(List<ColorPickerItem> colors);

    void setLastSelectedRecipes(List<ColorPickerItem> recipes);

    void setLastSelectedScenes(List<ColorPickerItem> scenes);

    /**
     * Takes the same three arguments, in the same order, as ColorPickerListener.onLightsSelected.
     */
    void onLightsSelected(int mask, int originalMask, List<Integer> paletteIndex);

    void onLightSelected(int lightIndex);

    void onLightDeselected(int lightIndex);

    /**
     * Unlike ColorPickerListener.onLightsChanged, this takes a light count and palette indices,
     * with no masks.
     */
    void onLightsChanged(int lightCount, List<Integer> paletteIndex);

    void onLightAdded(int lightIndex);

    void onLightRemoved(int lightIndex);

    void onLightVisibilityChanged(int lightCount, boolean visible);

    void onBrightnessChanged(int brightness);

    void onHueChanged(int hue);

    void onSaturationChanged(int saturation);

    /**
     * The colour temperature, given in mirek.
     */
    void onTemperatureChanged(int mirek);

    void onPositionChanged(int position, int index);

    void onPickerReleased();

    void onPickerClosed();

    void onPaletteLaidOut();

    void onIndicatorChanged(int lightCount, IndicatorState indicatorData);
}
