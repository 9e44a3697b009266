/*
 * Translates between each light's startup JSON on the bridge and a PowerOnSelection. Reads go
 * through light(), getLightStatus and selectionOf. Writes build a startup object with a mode, plus
 * customsettings for custom behaviours, record the selection in powerOnState and send it with
 * updateStartup, so the screens show the new choice before the bridge is read again. Screens push
 * PowerOnAction values through send, and the activity observes them on actions. pickerSelection
 * keeps a custom behaviour from saveSelection until the picker closes or back is pressed for that
 * light.
 */
package hue.features.poweronbehavior

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.CtColorConverter
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor
import common.util.android.event.EventWrapper
import hue.features.poweronbehavior.overview.PowerOnLightStatus
import hue.features.poweronbehavior.selection.PowerOnSelection
import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.HeaderExtra
import hue.libraries.hueaction.SpectrumArg

/**
 * The power-on state of the bridge's lights, shared by the screens of the power-on activity: it
 * reads each light's startup config, writes a new one, and tells the activity what to show.
 */
class PowerOnSharedModel(private val bridgeWrapper: BridgeWrapper) : ViewModel() {
    private val actionEvents = MutableLiveData<EventWrapper<out PowerOnAction>>()
    val actions: LiveData<EventWrapper<out PowerOnAction>> get() = actionEvents
    val navigationEvents = MutableLiveData<EventWrapper<PowerOnNavigationEvent>>()

    /** The behaviour set here for each light, shown until the bridge is read again. */
    val powerOnState = mutableMapOf<String, PowerOnSelection>()

    /** The custom behaviour whose colour the picker is choosing. */
    private var pickerSelection: Pair<String, PowerOnSelection>? = null

    /**
     * Looks the light up in the bridge's cached state and returns null when no light point
     * matches.
     */
    fun light(lightId: String?): LightPoint? =
        bridgeWrapper.bridge.bridgeState.lightPoints.firstOrNull { it.identifier == lightId }

    fun getLightStatus(lightId: String?): PowerOnLightStatus {
        // An unknown light counts as unsupported, with no update offered.
        val light = light(lightId) ?: return PowerOnLightStatus.NotSupported(false)
        val startup = light.lightConfiguration.startup
        return when {
            // With no startup config, an update is offered only when the software update is ready
            // to install or transferring. A missing update state gives false.
            startup == null -> PowerOnLightStatus.NotSupported(
                light.softwareUpdate?.updateState.let {
                    it == DeviceSoftwareUpdateState.READY_TO_INSTALL || it == DeviceSoftwareUpdateState.TRANSFERRING
                })
            // A missing "configured" field defaults to true, so only an explicit false makes the
            // setup pending.
            startup.path("configured").asBoolean(true) -> PowerOnLightStatus.SetupAvailable
            else -> PowerOnLightStatus.SetupPending
        }
    }

    /** The light's behaviour: as set here, else as its startup config says. */
    fun selectionOf(light: LightPoint): PowerOnSelection =
        powerOnState[light.identifier] ?: selectionOf(light, light.lightConfiguration.startup)

    private fun selectionOf(light: LightPoint, startup: JsonNode?): PowerOnSelection {
        // "powerfail" and "lastonstate" both give PowerFail, and "custom" is read further. Any
        // other mode gives Default, and so do a null startup and the "safety" mode that
        // applyBehavior writes.
        return when (startup?.path("mode")?.asText()) {
            "powerfail", "lastonstate" -> PowerOnSelection.PowerOnSelectionPowerFail
            "custom" -> {
                val settings = startup.path("customsettings")
                when {
                    // Converts xy plus bri to an RGB colour for the light's model and software
                    // version. bri is scaled by 254, so 127 gives 0.5 and a missing bri gives 1.0.
                    settings.has("xy") -> PowerOnSelection.PowerOnSelectionNamed(XYColorConverter().xyToRGB(
                        DoublePair(settings["xy"][0].asDouble(), settings["xy"][1].asDouble()),
                        settings.path("bri").asDouble(254.0) / 254.0,
                        light.lightConfiguration.modelIdentifier ?: "", light.lightConfiguration.swVersion ?: ""))
                    // Without xy, a colour temperature becomes a preset shown by its RGB
                    // equivalent. With neither, only a brightness was set.
                    settings.has("ct") -> PowerOnSelection.PowerOnSelectionPreset(CtColorConverter().ctToRgb(settings["ct"].asInt()))
                    else -> PowerOnSelection.PowerOnSelectionDefaultIcon
                }
            }
            else -> PowerOnSelection.PowerOnSelectionDefault
        }
    }

    /** A light picked on the overview: its setup, or why it has none. */
    fun onLightSelected(lightId: String) {
        val status = getLightStatus(lightId)
        // Only unsupported lights are kept out of the setup; pending lights open it just as
        // available ones do.
        send(when (status) {
            is PowerOnLightStatus.NotSupported ->
                if (status.updateAvailable) PowerOnAction.ShowSoftwareUpdateBanner else PowerOnAction.ShowNotSupportedBanner
            else -> PowerOnAction.ShowOverview(lightId)
        })
    }

    /**
     * Sets the LiveData value directly, so it must be called on the main thread; each action gets
     * a new wrapper.
     */
    fun send(action: PowerOnAction) {
        actionEvents.value = EventWrapper(action)
    }

    /** Leaving a light's setup drops a colour choice that was not made. */
    fun onBackPressed(lightId: String?) {
        if (pickerSelection?.first == lightId) {
            pickerSelection = null
        }
    }

    /**
     * The colour picker edits this custom behaviour until onBackPressed for the same light, or
     * onColorPickerClosed, clears it.
     */
    fun saveSelection(lightId: String, selection: PowerOnSelection) {
        pickerSelection = lightId to selection
    }

    fun onColorPickerClosed() {
        pickerSelection = null
    }

    /** The picker opens at the light's custom colour, else at its colour now. */
    fun getColorPickerArgs(lightId: String, selection: PowerOnSelection): ColorPickerArgs {
        val light = bridgeWrapper.getLight(lightId)
        // Custom selections start the picker at their stored colour, while default and power-fail
        // start at the light's current RGB colour.
        val color = when (selection) {
            is PowerOnSelection.PowerOnSelectionNamed -> selection.namedIconId
            is PowerOnSelection.PowerOnSelectionPreset -> selection.presetIconId
            else -> light.rgbColor
        }
        // Lights without colour picking get brightness only. Colour-capable lights get the colour
        // spectrum and the others get the colour-temperature one.
        return if (light.isColorPickingSupported) {
            ColorPickerArgs.LightColorPickerArgs(lightId, color,
                if (light.isColorCapable) SpectrumArg.Color else SpectrumArg.ColorTemperature, light.brightness, HeaderExtra.None)
        } else {
            ColorPickerArgs.DimOnlyLightArgs(lightId, light.brightness, HeaderExtra.None)
        }
    }

    /** A colour (xy) or a white shade (ct) at a brightness, as the light's custom behaviour. */
    fun setColor(lightId: String, rgbColor: Int, brightness: Int, colorMode: ColorMode) {
        val settings = JsonNodeFactory.instance.objectNode().put("bri", brightness)
        val selection = if (colorMode == ColorMode.COLOR_TEMPERATURE) {
            settings.put("ct", CtColorConverter().rgbToCt(rgbColor))
            PowerOnSelection.PowerOnSelectionPreset(rgbColor)
        } else {
            // Splits the packed colour into bytes before converting it to xy: 0xFF8000 gives red
            // 255, green 128 and blue 0.
            val xy = HueColor.toXY(HueColor.RGB(rgbColor shr 16 and 0xff, rgbColor shr 8 and 0xff, rgbColor and 0xff))
            settings.putArray("xy").add(round(xy.x)).add(round(xy.y))
            PowerOnSelection.PowerOnSelectionNamed(rgbColor)
        }
        // The startup written is mode "custom", with bri and either ct or xy under customsettings.
        write(lightId, selection, startup("custom").set<ObjectNode>("customsettings", settings))
    }

    /** A brightness alone as the light's custom behaviour. */
    fun setBrightness(lightId: String, brightness: Int) {
        // Written with the default-icon selection, which selectionOf also returns for custom
        // settings that hold neither xy nor ct.
        write(lightId, PowerOnSelection.PowerOnSelectionDefaultIcon,
            startup("custom").set<ObjectNode>("customsettings", JsonNodeFactory.instance.objectNode().put("bri", brightness)))
    }

    /** The default, or the state before the power failed; a custom behaviour comes with its colour. */
    fun applyBehavior(behavior: PowerOnBehavior) {
        // Custom selections are not written here; they reach the bridge only through setColor or
        // setBrightness.
        val mode = when (behavior.selection) {
            PowerOnSelection.PowerOnSelectionDefault -> "safety"
            PowerOnSelection.PowerOnSelectionPowerFail -> "powerfail"
            else -> return
        }
        write(behavior.lightId, behavior.selection, startup(mode))
    }

    private fun startup(mode: String): ObjectNode = JsonNodeFactory.instance.objectNode().put("mode", mode)

    /**
     * An unknown light is skipped entirely. The selection is recorded before the update is sent,
     * and no callback is passed, so powerOnState keeps it whatever the bridge answers.
     */
    private fun write(lightId: String, selection: PowerOnSelection, startup: ObjectNode) {
        val light = light(lightId) ?: return
        powerOnState[lightId] = selection
        light.updateStartup(startup, BridgeConnectionType.LOCAL_REMOTE, null)
    }

    /**
     * Keeps four decimals: 0.31273 becomes 0.3127 and 0.45678 becomes 0.4568.
     */
    private fun round(value: Double) = Math.round(value * 10000) / 10000.0
}

/** Makes the activity's shared model. */
class PowerOnSharedModelFactory(private val bridgeWrapper: BridgeWrapper) : ViewModelProvider.Factory {
    /**
     * Ignores the requested class; the unchecked cast holds only when a PowerOnSharedModel is
     * asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PowerOnSharedModel(bridgeWrapper) as T
}
