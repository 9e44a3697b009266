/*
 * Drives the picker for a light that can only be dimmed. The model keeps a brightness that starts
 * from the arguments. After each change it republishes a header bar state and sends the new
 * brightness straight to the light over the local connection of the current bridge. result reports
 * the light id with the last brightness. The factory refuses to build without arguments.
 */
package hue.features.colorpicker.light

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState
import common.feature.colorpicker.ColorPickerAction
import common.util.android.event.EventWrapper
import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.ColorPickerResult
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.headerbar.SliderVisibility
import timber.log.Timber

/**
 * The brightness-only picker of one light: the header shows the light's name and brightness, and
 * each brightness the user sets is sent to the light (which it switches on).
 */
class LightBrightnessViewModel(private val args: ColorPickerArgs.DimOnlyLightArgs) : ViewModel(),
    LightColorPickerHeaderModel {

    /**
     * Taken from the arguments unclamped; only updates pass through coerceIn.
     */
    private var brightness = args.brightness
    /**
     * Declared after brightness, whose value it needs at construction.
     */
    private val state = MutableLiveData<HeaderBarState>(headerState(brightness))

    override val headerState: LiveData<HeaderBarState> get() = state
    override val actions = MutableLiveData<EventWrapper<ColorPickerAction>>()
    override val result: ColorPickerResult get() = ColorPickerResult.DimOnlyLightResult(args.lightId, brightness)

    /** The slider's value (0-254) becomes the light's brightness (1-254), sent while dragging too. */
    fun updateBrightness(brightnessPercentage: Int, userInitiated: Boolean) {
        // A slider value of 0 is raised to Light.MIN_BRIGHTNESS; the header is updated before the
        // light is looked up, so it changes even when nothing can be sent.
        brightness = brightnessPercentage.coerceIn(Light.MIN_BRIGHTNESS, Light.MAX_BRIGHTNESS)
        state.value = headerState(brightness)
        // No current bridge or no such light means nothing is sent.
        val light = CurrentBridgeProvider.INSTANCE.bridge?.bridgeState?.getLightPoint(args.lightId) ?: return
        light.updateState(LightState().also {
            it.setOn(true)
            it.setBrightness(brightness)
        }, BridgeConnectionType.LOCAL) { _, _, _, errors ->
            if (errors.isNotEmpty()) Timber.w("Light %s not dimmed: %s", args.lightId, errors)
        }
    }

    private fun headerState(brightness: Int): HeaderBarState {
        val light = CurrentBridgeProvider.INSTANCE.bridge?.bridgeState?.getLightPoint(args.lightId)
        // The name is empty when the light is not found.
        return HeaderBarState.Solid(light?.name ?: "", brightness, true, SliderVisibility.Visible, WARM_WHITE)
    }

    private companion object {
        /**
         * The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps its 32
         * bits as a colour int.
         */
        const val WARM_WHITE = 0xFFFFD7A0.toInt()
    }
}

/**
 * args may be null; create throws IllegalStateException then.
 */
class LightBrightnessViewModelFactory(private val args: ColorPickerArgs.DimOnlyLightArgs?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LightBrightnessViewModel(checkNotNull(args) { "The brightness picker needs its light's arguments" }) as T
}
