/*
 * An abstract FrameLayout that connects the color picker's palette, its two mode buttons and the
 * row of recently chosen swatches to a single ColorPickerListener. A subclass calls initViews to
 * bind the child views and to register this object as listener on the buttons and the swatch row.
 * After that, button clicks become mode selections and swatch taps become item selections. Palette
 * events are passed on, some with extra remembered state. The listener field always holds an
 * object, falling back to EmptyColorPickerListener, so forwarding needs no null checks, and hue
 * and temperature changes share one 200 ms throttle clock.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.ColorPickerCallbacks;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.newcolorpicker.listener.ColorPickerListener;
import com.philips.lighting.hue2.view.newcolorpicker.model.ColorPickerItem;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.view.lastselected.LastSelectedSwatchesLayout;

import java.util.List;

public abstract class ColorPickerView extends FrameLayout
        implements ColorPickerCallbacks, ColorPickerBasePaletteView.PaletteListener,
                   ButtonListeners.OnButtonListener, LastSelectedSwatchesLayout.OnSwatchSelectedListener {

    /**
     * Each of these views may be absent from a subclass layout, because the binding looks them up
     * as optional, so every use below checks for null first.
     */
    @BindView(R.id.colorpicker_btn_color)
    protected ColorPickerButton btnPaletteColor;
    @BindView(R.id.colorpicker_btn_color_temperature)
    protected ColorPickerButton btnPaletteColorTemperature;
    @BindView(R.id.colorpicker_button_layout)
    protected TouchInterceptingLinearLayout buttonLayout;
    @BindView(R.id.colorpicker_last_selected_colors_buttons)
    protected LastSelectedSwatchesLayout lastSelectedButtons;

    /**
     * Pointer id of the first touch seen by isActivePointer; -1 means none is recorded yet, and
     * nothing in this class sets it back to -1.
     */
    protected int activePointerId = -1;
    /**
     * Null object, so the forwarding methods can call the listener directly;
     * setColorPickerListener keeps it non-null by swapping a null argument for a new empty
     * listener.
     */
    protected ColorPickerListener colorPickerListener = new EmptyColorPickerListener();
    protected View[] paletteViews = new View[0];

    /**
     * Holds the originalMask from the latest onLightsSelected and is sent as the third argument of
     * onLightsChanged; it stays 0 until the first selection.
     */
    private int lastLightCount;
    /**
     * Time of the last accepted hue or temperature change, shared by both; it starts at
     * construction time, so such changes in the first 200 ms after the view is built are dropped.
     */
    private long lastClickTime = System.currentTimeMillis();

    public ColorPickerView(final Context context) {
        super(context);
    }

    public ColorPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Until this runs, the view fields are null and every setter below silently skips them.
     * Turning clipping off lets children draw outside their own bounds and into this layout's
     * padding.
     */
    protected void initViews(View view) {
        ButterKnife.bind(this, view);

        if (lastSelectedButtons != null) {
            lastSelectedButtons.setSelectedItemListener(this);
        }

        if (btnPaletteColor != null) {
            btnPaletteColor.setOnButtonListener(this);
        }
        if (btnPaletteColorTemperature != null) {
            btnPaletteColorTemperature.setOnButtonListener(this);
        }
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void setColorPickerMode(final ColorPickerMode mode) {
        if (btnPaletteColor != null) {
            btnPaletteColor.setSelected(mode == ColorPickerMode.COLOR);
        }
        if (btnPaletteColorTemperature != null) {
            btnPaletteColorTemperature.setSelected(
                    mode == ColorPickerMode.COLOR_TEMPERATURE);
        }
    }

    @Override
    public void setColorSupported(final boolean isSupported) {
        if (btnPaletteColor != null) {
            // GONE rather than INVISIBLE, so a hidden button gives up its room in the layout.
            btnPaletteColor.setVisibility(isSupported ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setColorTemperatureSupported(final boolean isSupported) {
        if (btnPaletteColorTemperature != null) {
            btnPaletteColorTemperature.setVisibility(isSupported ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setColorPickerListener(final ColorPickerListener colorPickerListener) {
        this.colorPickerListener =
            colorPickerListener == null ? new EmptyColorPickerListener() : colorPickerListener;
    }

    /**
     * Colors, recipes and scenes all go to the same swatch row, so each of these calls replaces
     * whatever the previous one showed, whichever kind it was.
     */
    @Override
    public void setLastSelectedColors(final List<ColorPickerItem> colors) {
        if (lastSelectedButtons != null) {
            lastSelectedButtons.setLastSelectedItems(colors);
        }
    }

    @Override
    public void setLastSelectedRecipes(final List<ColorPickerItem> recipes) {
        if (lastSelectedButtons != null) {
            lastSelectedButtons.setLastSelectedItems(recipes);
        }
    }

    @Override
    public void setLastSelectedScenes(final List<ColorPickerItem> scenes) {
        if (lastSelectedButtons != null) {
            lastSelectedButtons.setLastSelectedItems(scenes);
        }
    }

    public void setPaletteLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {

    }

    @Override
    public void onButtonClicked(final View button) {
        // Maps the clicked view's id to a mode; clicks from any other id are ignored.
        switch (button.getId()) {
            case R.id.colorpicker_btn_color:
                colorPickerListener.onModeSelected(ColorPickerMode.COLOR);
                break;
            case R.id.colorpicker_btn_color_temperature:
                colorPickerListener.onModeSelected(ColorPickerMode.COLOR_TEMPERATURE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLightsSelected(final int mask, final int originalMask, final List<Integer> paletteIndex) {
        // Picking lights on the palette removes the highlight from the swatch row, so no recent
        // item stays marked as current.
        if (lastSelectedButtons != null) {
            lastSelectedButtons.clearSelection();
        }

        lastLightCount = originalMask;
        colorPickerListener.onLightsSelected(mask, originalMask, paletteIndex);
    }

    @Override
    public void onLightSelected(final int lightIndex) {
    }

    @Override
    public void onLightDeselected(final int lightIndex) {
    }

    @Override
    public void onLightsChanged(final int lightCount, final List<Integer> paletteIndex) {
        // Adds the remembered originalMask as a third argument: after onLightsSelected(m, 5,
        // list), a call onLightsChanged(3, list) reaches the listener as (3, list, 5).
        colorPickerListener.onLightsChanged(lightCount, paletteIndex, lastLightCount);
    }

    @Override
    public void onLightAdded(final int lightIndex) {
    }

    @Override
    public void onLightRemoved(final int lightIndex) {
    }

    @Override
    public void onLightVisibilityChanged(final int lightCount, final boolean visible) {
    }

    @Override
    public void onBrightnessChanged(final int brightness) {
        // Brightness, saturation, position and swatch events are forwarded without throttling.
        colorPickerListener.onBrightnessChanged(brightness);
    }

    @Override
    public void onHueChanged(final int hue) {
        // Throttled together with temperature: if the last accepted change was 150 ms ago, this
        // call is dropped and the clock does not move, so a call 210 ms after that accepted change
        // passes.
        if (shouldHandleClick()) {
            colorPickerListener.onHueChanged(hue);
        }
    }

    @Override
    public void onPickerReleased() {
        colorPickerListener.onPickerReleased();
    }

    @Override
    public void onPickerClosed() {
        colorPickerListener.onPickerClosed();
    }

    @Override
    public void onPaletteLaidOut() {
    }

    @Override
    public void onIndicatorChanged(final int lightCount, final IndicatorState indicatorData) {
    }

    @Override
    public void onTemperatureChanged(final int mirek) {
        // Shares lastClickTime with onHueChanged, so a temperature change 100 ms after an accepted
        // hue change is also dropped.
        if (shouldHandleClick()) {
            colorPickerListener.onTemperatureChanged(mirek);
        }
    }

    @Override
    public void onSaturationChanged(final int saturation) {
        colorPickerListener.onSaturationChanged(saturation);
    }

    @Override
    public void onPositionChanged(final int position, final int index) {
        colorPickerListener.onPositionChanged(position, index);
    }

    @Override
    public void onSwatchSelected(final ColorPickerItem selectedItem) {
        colorPickerListener.onItemSelected(selectedItem);
    }

    /** Remembers the first pointer seen and tells whether the event belongs to that pointer. */
    protected boolean isActivePointer(MotionEvent ev) {
        // The pointer at the event's current action index is taken, so the first call decides
        // which pointer counts as active from then on; another finger's events return false.
        if (activePointerId == -1) {
            activePointerId = ev.getPointerId(ev.getActionIndex());
        }

        return ev.getPointerId(ev.getActionIndex()) == activePointerId;
    }

    /** Rejects calls that come less than 200 ms after the last accepted one. */
    private boolean shouldHandleClick() {
        final long tempTime = System.currentTimeMillis();

        // Only accepted calls move lastClickTime, so calls every 150 ms pass one in two: 0 is
        // accepted, 150 is rejected, 300 is accepted.
        if (tempTime - lastClickTime < (long) 200) {
            return false;
        }

        lastClickTime = tempTime;
        return true;
    }

    /**
     * Default listener, and the replacement when null is passed in; every callback does nothing.
     */
    public static class EmptyColorPickerListener implements ColorPickerListener {
        @Override
        public void onModeSelected(final ColorPickerMode mode) {

        }

        @Override
        public void onLightsSelected(final int mask, final int originalMask, final List<Integer> paletteIndex) {

        }

        @Override
        public void onLightsChanged(final int mask, final List<Integer> paletteIndexes, final int originalMask) {

        }

        @Override
        public void onBrightnessChanged(final int brightness) {

        }

        @Override
        public void onHueChanged(final int hue) {
        }

        @Override
        public void onSaturationChanged(final int saturation) {

        }

        @Override
        public void onTemperatureChanged(final int mirek) {

        }

        @Override
        public void onPositionChanged(final int position, final int maskIndex) {
        }

        @Override
        public void onItemSelected(final ColorPickerItem selectedItem) {

        }

        @Override
        public void onPickerReleased() {

        }

        @Override
        public void onPickerClosed() {

        }

        @Override
        public void onPickerOpened() {

        }

        @Override
        public void onPaletteTouched() {

        }
    }

    @Override
    public void setColorTemperatureLightCount(final int lightCount) {

    }
}
