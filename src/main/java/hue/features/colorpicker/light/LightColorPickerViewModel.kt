package hue.features.colorpicker.light

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import common.feature.colorpicker.ColorPickerAction
import common.util.android.event.EventWrapper
import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.ColorPickerResult
import hue.libraries.hueaction.ColorPickingAction
import hue.libraries.hueaction.SpectrumArg
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.headerbar.SliderVisibility

/**
 * The colour picker of one light, as its activity and header see it: the header shows the light's
 * name, colour and brightness from the launch arguments, and the result hands them back.
 */
class LightColorPickerViewModel(private val args: ColorPickerArgs.LightColorPickerArgs, application: Application) :
    AndroidViewModel(application), LightColorPickerHeaderModel {

    private val state = MutableLiveData<HeaderBarState>(
        HeaderBarState.Solid(
            CurrentBridgeProvider.INSTANCE.bridge?.bridgeState?.getLightPoint(args.lightId)?.name ?: "",
            args.brightness, true, SliderVisibility.Visible, args.rgbColor
        )
    )

    override val headerState: LiveData<HeaderBarState> get() = state
    override val actions = MutableLiveData<EventWrapper<ColorPickerAction>>()
    override val result: ColorPickerResult
        get() = ColorPickerResult.LightColorPickerResult(
            args.lightId, args.rgbColor, args.spectrum, args.brightness,
            if (args.spectrum == SpectrumArg.Color) ColorPickingAction.ColorWheel else ColorPickingAction.WhiteWheel
        )
}

class LightColorPickerViewModelFactory(
    private val args: ColorPickerArgs.LightColorPickerArgs,
    private val application: Application
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LightColorPickerViewModel(args, application) as T
}
