/*
 * The choices a user makes on a colour picker view: the mode, the lights, and brightness, hue,
 * saturation, colour temperature and position values, plus a swatch item. It also covers the
 * picker being opened, released or closed and the palette being touched.
 */
package com.philips.lighting.hue2.view.newcolorpicker.listener;

import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.newcolorpicker.model.ColorPickerItem;

import java.util.List;

/** What the user picks on a colour picker view. */
public interface ColorPickerListener {
    void onModeSelected(ColorPickerMode mode);

    void onLightsSelected(int mask, int originalMask, List<Integer> paletteIndex);

    /**
     * Here originalMask comes last, whereas onLightsSelected takes it second.
     */
    void onLightsChanged(int mask, List<Integer> paletteIndexes, int originalMask);

    void onBrightnessChanged(int brightness);

    void onHueChanged(int hue);

    void onSaturationChanged(int saturation);

    /**
     * The colour temperature, given in mirek.
     */
    void onTemperatureChanged(int mirek);

    void onPositionChanged(int position, int maskIndex);

    void onItemSelected(ColorPickerItem selectedItem);

    void onPickerReleased();

    void onPickerClosed();

    void onPickerOpened();

    void onPaletteTouched();
}
