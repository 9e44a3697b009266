package hue.libraries.hueaction

import android.app.Activity
import com.philips.lighting.hue.sdk.wrapper.device.light.Light

/** Opens the picker of one light: its colour picker, or its brightness picker when it only dims. */
object ColorPickerLauncher {

    fun argsFor(light: Light): ColorPickerArgs = if (light.isColorPickingSupported) {
        ColorPickerArgs.LightColorPickerArgs(light.identifier, light.rgbColor,
                if (light.isColorCapable) SpectrumArg.Color else SpectrumArg.ColorTemperature, light.brightness, HeaderExtra.None)
    } else {
        ColorPickerArgs.DimOnlyLightArgs(light.identifier, light.brightness, HeaderExtra.None)
    }

    fun launch(light: Light, activity: Activity) {
        activity.startActivity(HueActionLauncher.INSTANCE.createIntent(activity, argsFor(light)))
    }
}
