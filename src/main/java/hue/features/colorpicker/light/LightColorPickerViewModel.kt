/*
 * Drives the colour picker of a single light. It publishes the spectrum, pin, indicator, swatch
 * and header states the view draws, and turns the view's callbacks into light state updates sent
 * over the bridge's local connection. Colours reach the light only through pick. That happens when
 * the user moves the pin, or when the view answers a PinColored request with onColoredPinPlaced
 * while sendWhenPlaced is set, which is how swatches and spectrum switches take effect. A Back
 * command becomes a Close action, and onCleared files a changed colour among the shared recent
 * colours that feed the swatches.
 */
package hue.features.colorpicker.light

import android.app.Application
import android.view.MenuItem
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.CtColorConverter
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType
import common.feature.colorpicker.ColorPickerAction
import common.util.android.event.EventWrapper
import hue.features.colorpicker.PickerCommand
import hue.features.colorpicker.R
import hue.features.colorpicker.model.event.PickerEvent
import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.ColorPickerResult
import hue.libraries.hueaction.ColorPickingAction
import hue.libraries.hueaction.SpectrumArg
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.headerbar.SliderVisibility
import hue.libraries.uicomponents.spectrum.SpectrumType
import hue.libraries.uicomponents.spectrum.indicator.IndicatorLocation
import hue.libraries.uicomponents.spectrum.indicator.IndicatorState
import hue.libraries.uicomponents.spectrum.indicator.IndicatorType
import hue.libraries.uicomponents.swatches.SelectionState
import hue.libraries.uicomponents.swatches.SwatchState
import timber.log.Timber

/**
 * The colour picker of one light. The header shows the light's name, colour, brightness and
 * switch; its pin stands where the spectrum shows the light's colour, and a colour picked on the
 * spectrum or a swatch is sent to the light (as xy on the colour spectrum, as ct on the white one).
 * The swatches offer the last colours picked. The result hands back the light's last colour.
 */
class LightColorPickerViewModel(private val args: ColorPickerArgs.LightColorPickerArgs, application: Application) :
    AndroidViewModel(application), LightColorPickerHeaderModel {

    private val lightId = args.lightId
    private var color = args.rgbColor
    private var brightness = args.brightness
    /**
     * Read from the light's current state; true when the light is not found.
     */
    private var isOn = light()?.lightState?.isOn ?: true
    private var lightSpectrum = if (args.spectrum == SpectrumArg.Color) SpectrumType.Color else SpectrumType.ColorTemperature
    /**
     * Preset from the arguments so result has a value even when nothing is picked.
     */
    private var pickedBy = if (args.spectrum == SpectrumArg.Color) ColorPickingAction.ColorWheel else ColorPickingAction.WhiteWheel
    /**
     * Whether this view has had its Reset event; cleared by initialize.
     */
    private var pinShown = false
    /**
     * When set, the next coloured pin placement sends that colour to the light.
     */
    private var sendWhenPlaced = false

    val action: ColorPickerArgs.LightColorPickerArgs get() = args
    /**
     * Worked once at construction: EXTENDED_COLOR offers both spectra, COLOR only Color,
     * COLOR_TEMPERATURE only ColorTemperature, and any other type or a missing light none.
     */
    val availableSpectrumTypes: List<SpectrumType> = light()?.lightType.let { type ->
        listOfNotNull(
            SpectrumType.Color.takeIf { type == LightType.COLOR || type == LightType.EXTENDED_COLOR },
            SpectrumType.ColorTemperature.takeIf { type == LightType.COLOR_TEMPERATURE || type == LightType.EXTENDED_COLOR }
        )
    }
    val currentSpectrum = MutableLiveData<SpectrumType>()
    val pickerEvents = MutableLiveData<EventWrapper<PickerEvent>>()
    val indicatorState = MutableLiveData<IndicatorState>()
    val indicatorLocation = MutableLiveData<IndicatorLocation>()
    val swatchStates = MutableLiveData<List<SwatchState>>()
    val commands = MutableLiveData<EventWrapper<PickerCommand>>()
    /**
     * Declared after the fields header reads, since it calls header during construction.
     */
    val headerBarState = MutableLiveData<HeaderBarState.Solid>(header())

    private val commandObserver = Observer<EventWrapper<PickerCommand>> { event ->
        if (event.contentIfNotHandled == PickerCommand.Back) {
            actions.value = EventWrapper(ColorPickerAction.Close)
        }
    }

    init {
        // commands holds no value yet, so observeForever does not call the observer now; that
        // matters because actions is initialised only further down. The observer is removed in
        // onCleared.
        commands.observeForever(commandObserver)
    }

    @Suppress("UNCHECKED_CAST")
    override val headerState: LiveData<HeaderBarState> get() = headerBarState as LiveData<HeaderBarState>
    override val actions = MutableLiveData<EventWrapper<ColorPickerAction>>()
    override val result: ColorPickerResult
        get() = ColorPickerResult.LightColorPickerResult(
            lightId, color, if (lightSpectrum == SpectrumType.Color) SpectrumArg.Color else SpectrumArg.ColorTemperature,
            brightness, pickedBy
        )

    /**
     * A new view of the picker: the spectrum of the light's colour mode, and its pin first put
     * where that colour lies; the spectrum's indicator is made once the pin has its place.
     */
    fun initialize() {
        // Reset per view so the first placed pin emits Reset again and no pending send carries
        // over.
        pinShown = false
        sendWhenPlaced = false
        // Keeps a spectrum chosen earlier while this model lives, and otherwise shows the light's
        // own.
        currentSpectrum.value = currentSpectrum.value ?: lightSpectrum
        indicatorState.value = IndicatorState(lightId, IndicatorType.Color, color)
        swatchStates.value = swatches()
        // The view answers by placing the pin and calling onColoredPinPlaced.
        pickerEvents.value = EventWrapper(PickerEvent.PinColored(lightId, color, brightness))
    }

    fun onPinPlaced(id: String, x: Float, y: Float) {
        indicatorLocation.value = IndicatorLocation(id, x, y)
    }

    fun onColoredPinPlaced(id: String, color: Int, x: Float, y: Float) {
        indicatorLocation.value = IndicatorLocation(id, x, y)
        // Reset goes out only once per initialize, on the first coloured placement.
        if (!pinShown) {
            pinShown = true
            pickerEvents.value = EventWrapper(PickerEvent.Reset)
        }
        // Swatch example: onSwatchSelected sets the flag and requests the pin. The view's
        // placement then lands here, clears the flag and picks the colour the view reports.
        if (sendWhenPlaced) {
            sendWhenPlaced = false
            pick(color)
        }
    }

    fun onPinLocationChanged(pinId: String, x: Float, y: Float) {
        indicatorLocation.value = IndicatorLocation(pinId, x, y)
    }

    fun onPinColorPicked(pinId: String, color: Int) {
        // Any spectrum other than Color, or none, counts as the white wheel.
        pickedBy = if (currentSpectrum.value == SpectrumType.Color) ColorPickingAction.ColorWheel else ColorPickingAction.WhiteWheel
        pick(color)
    }

    fun selectSpectrum(spectrumType: SpectrumType) {
        // Only records the choice; anything sent waits for onSpectrumImageLoaded.
        currentSpectrum.value = spectrumType
    }

    /** A spectrum's picture is shown: the pin goes where the light's colour lies, which the light takes on the other spectrum. */
    fun onSpectrumImageLoaded(spectrum: SpectrumType) {
        // With a light on Color, loading the ColorTemperature picture sets the flag, so the placed
        // pin's colour is sent as ct and lightSpectrum follows; loading the light's own spectrum
        // sends nothing.
        sendWhenPlaced = spectrum != lightSpectrum
        pickerEvents.value = EventWrapper(PickerEvent.PinColored(lightId, color, brightness))
    }

    fun onSwatchSelected(index: Int) {
        // An index past the recent colours, such as an empty swatch, is ignored.
        val swatchColor = recentColors.getOrNull(index) ?: return
        pickedBy = if (currentSpectrum.value == SpectrumType.Color) ColorPickingAction.ColorSwatch else ColorPickingAction.WhiteSwatch
        sendWhenPlaced = true
        swatchStates.value = swatches(index)
        pickerEvents.value = EventWrapper(PickerEvent.PinColored(lightId, swatchColor, brightness))
    }

    /** The slider's value (0-254) becomes the light's brightness (1-254), which switches it on. */
    fun onBrightnessChanged(brightness: Int, isLinearUpdate: Boolean) {
        // Clamped like the brightness-only picker; the light is switched on as well.
        this.brightness = brightness.coerceIn(Light.MIN_BRIGHTNESS, Light.MAX_BRIGHTNESS)
        isOn = true
        send(LightState().also {
            it.setOn(true)
            it.setBrightness(this.brightness)
        })
    }

    fun onSwitchToggled(isOn: Boolean) {
        this.isOn = isOn
        // Sends power only; brightness and colour stay as they are on the light.
        send(LightState().also { it.setOn(isOn) })
    }

    /** The light's menu: its power-on behaviour is set up on a screen of its own. */
    fun onMenuItemClick(menuItem: MenuItem) {
        // Other menu items are ignored.
        if (menuItem.itemId == R.id.menu_light_power_on_behavior) {
            actions.value = EventWrapper(ColorPickerAction.OpenHueAction(POWER_ON_BEHAVIOR))
        }
    }

    /** The light takes the colour, in the mode of the spectrum shown. */
    private fun pick(color: Int) {
        this.color = color
        // The shown spectrum becomes the light's mode, keeping the old one when none is shown.
        lightSpectrum = currentSpectrum.value ?: lightSpectrum
        isOn = true
        send(LightState().also {
            it.setOn(true)
            if (lightSpectrum == SpectrumType.Color) {
                it.setXy(XYColorConverter().rgbToXY(color))
            } else {
                it.setCt(CtColorConverter().rgbToCt(color))
            }
        })
        // The indicator follows the new colour.
        indicatorState.value = IndicatorState(lightId, IndicatorType.Color, color)
    }

    private fun send(state: LightState) {
        // header reads the fields, so callers set brightness, isOn or color before calling send;
        // the header changes even when no light is found.
        headerBarState.value = header()
        // Looks the light up afresh; without it nothing is sent, and failures are only logged.
        light()?.updateState(state, BridgeConnectionType.LOCAL) { _, _, _, errors ->
            if (errors.isNotEmpty()) Timber.w("Light %s not changed: %s", lightId, errors)
        }
    }

    private fun light(): LightPoint? = CurrentBridgeProvider.INSTANCE.bridge?.bridgeState?.getLightPoint(args.lightId)

    private fun header() = HeaderBarState.Solid(light()?.name ?: "", brightness, isOn, SliderVisibility.Visible, color)

    private fun swatches(selected: Int = -1): List<SwatchState> = (0 until SWATCHES).map { index ->
        val selection = if (index == selected) SelectionState.Selected else SelectionState.NotSelected
        // Always SWATCHES entries: with 2 recent colours, indexes 0 and 1 show colours and 2 and 3
        // are empty; the default -1 selects none.
        recentColors.getOrNull(index)?.let { SwatchState.ColorState(it, selection) } ?: SwatchState.EmptyState(selection)
    }

    override fun onCleared() {
        // Removes the forever observer, which would otherwise keep this model reachable through
        // commands.
        commands.removeObserver(commandObserver)
        // Only a colour differing from the starting one is filed.
        if (color != args.rgbColor) {
            recentColors.remove(color)
            // The colour moves to the front without duplicates: [A, B, C, D] with C becomes [C, A,
            // B, D]; with a new E it becomes [E, A, B, C, D], trimmed below.
            recentColors.add(0, color)
            // Drops everything from index SWATCHES on, so at most four colours remain.
            while (recentColors.size > SWATCHES) recentColors.removeAt(SWATCHES)
        }
    }

    private companion object {
        /**
         * Used both for the swatch count and for the cap on recent colours.
         */
        const val SWATCHES = 4
        const val POWER_ON_BEHAVIOR = "com.signify.hue.setup.POWER_ON_BEHAVIOR"

        /** The colours picked last while the app runs, the newest first. */
        val recentColors = mutableListOf<Int>()
    }
}

/**
 * args defaults to null; create then throws IllegalStateException with the message below.
 */
class LightColorPickerViewModelFactory(
    private val args: ColorPickerArgs.LightColorPickerArgs? = null,
    private val application: Application
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LightColorPickerViewModel(checkNotNull(args) { "The colour picker needs its light's arguments" }, application) as T
}
