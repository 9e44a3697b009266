/*
 * Wraps a LightPoint in an immutable snapshot of one light. The companion's newInstance factories
 * read the point's configuration and optional LightState, fill every missing value with a default,
 * ask an IColorConverter for an RGB value and pick a ColorState from the color mode. Capability
 * flags are derived once at construction from lightType and the model identifier. Icon, update,
 * certification, manufacturer and name data are resolved from the wrapped LightPoint on first
 * access and then cached.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light

import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.ColorConverter
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.IColorConverter
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightMode
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType
import com.philips.lighting.hue2.common.update.SoftwareUpdateStateResolver

/**
 * Only the constructor parameters take part in the generated equals, hashCode, toString and copy.
 * The derived and lazy properties below do not, and copy recomputes the derived ones from its new
 * arguments.
 */
data class Light(
    val lightPoint: LightPoint,
    @JvmField val identifier: String,
    @JvmField val uniqueIdentifier: String,
    val name: String,
    @JvmField val lightType: LightType,
    val modelIdentifier: String,
    val softwareVersion: String,
    val isReachable: Boolean,
    @JvmField val isOn: Boolean,
    @JvmField val brightness: Int,
    val colorMode: ColorMode,
    val isStreaming: Boolean,
    val colorState: ColorState
) {

    // Computed props
    val rgbColor: Int = colorState.rgbColor
    /**
     * True only for the two model identifiers held in the companion, whatever the lightType.
     */
    val isDeepDimmable: Boolean = modelIdentifier == LS_PLUS_MODEL_ID || modelIdentifier == HUE_GO_MODEL_ID
    val isDimmable: Boolean = lightType == LightType.DIMMABLE
    val isWhiteOnly: Boolean = lightType == LightType.ON_OFF || lightType == LightType.DIMMABLE || lightType == LightType.COLOR_TEMPERATURE
    val isBrightnessOnly: Boolean = lightType == LightType.ON_OFF || lightType == LightType.DIMMABLE
    val isColorCapable: Boolean = lightType == LightType.COLOR || lightType == LightType.EXTENDED_COLOR
    val isValidLightType: Boolean = lightType != LightType.UNKNOWN
    val canChangeBrightness: Boolean = lightType != LightType.ON_OFF
    /**
     * Unlike isColorCapable, this also accepts COLOR_TEMPERATURE lights, which isWhiteOnly counts
     * as white too.
     */
    val isColorPickingSupported: Boolean = lightType == LightType.COLOR || lightType == LightType.COLOR_TEMPERATURE || lightType == LightType.EXTENDED_COLOR
    val isColorTemperatureCapable: Boolean = lightType == LightType.COLOR_TEMPERATURE || lightType == LightType.EXTENDED_COLOR
    /**
     * Both conditions must hold: a LOM-prefixed model that reports DIMMABLE, for example, is not
     * treated as a smart plug.
     */
    val isSmartPlug: Boolean = modelIdentifier.startsWith(SMART_PLUG_IDENTIFIER_PREFIX) && lightType == LightType.ON_OFF
    val icon: Int by lazy { LightPointKt.getIcon(lightPoint) }
    /**
     * Any resolved state other than NOT_UPDATABLE counts as updatable, and the resolver is only
     * created on the first read.
     */
    val isUpdatable: Boolean by lazy { SoftwareUpdateStateResolver().resolveUpdateState(lightPoint) !== DeviceSoftwareUpdateState.NOT_UPDATABLE }
    val isCertified: Boolean by lazy {
        // For a LightSource, the certified flag of its first light is used
        val testLightPoint = if (lightPoint is LightSource) {
            // Requires the source's lights list to be non-null and non-empty, otherwise the first
            // read of isCertified throws.
            val lights = lightPoint.lights!!
            lights[0]
        } else {
            lightPoint
        }
        // A missing lightInfo or certified value yields false.
        testLightPoint.lightInfo?.certified ?: false
    }
    val manufacturerName: String by lazy { lightPoint.lightConfiguration?.manufacturerName ?: "" }
    val friendlyName: String by lazy { LightPointKt.getTypeFriendlyName(lightPoint) }
    val iconDescription: Int by lazy { LightPointKt.getIconDescription(lightPoint) }

    companion object {
        const val MAX_BRIGHTNESS = 254
        const val MIN_BRIGHTNESS = 1
        const val SMART_PLUG_IDENTIFIER_PREFIX = "LOM"
        private const val LS_PLUS_MODEL_ID = "LST002"
        private const val HUE_GO_MODEL_ID = "LLC020"

        fun newInstance(lightPoint: LightPoint): Light =
            newInstance(lightPoint, lightPoint.lightState, ColorConverter())

        fun newInstance(lightPoint: LightPoint, lightState: LightState): Light =
            newInstance(lightPoint, lightState as LightState?, ColorConverter())

        /**
         * Builds the snapshot in two passes: defaults are set first, then overwritten from
         * lightState when it is present. A null state therefore gives a reachable, off light at
         * minimum brightness with no color mode.
         */
        fun newInstance(lightPoint: LightPoint, lightState: LightState?, colorConverter: IColorConverter): Light {
            val lightConfiguration = lightPoint.configuration
            // A point with no reported type becomes UNKNOWN, which makes isValidLightType false.
            val lightType = lightPoint.lightType ?: LightType.UNKNOWN
            var colorMode = ColorMode.NO_VALUE
            var xy = DoublePair(0.0, 0.0)
            var isReachable = true
            var isOn = false
            var brightness = MIN_BRIGHTNESS
            var colorTemperature = 0
            var lightMode: LightMode? = null
            var isStreaming = false
            var brightnessPercentage = 0.0
            val modelId = lightConfiguration?.modelIdentifier ?: ""
            val swVersion = lightConfiguration?.swVersion ?: ""
            val uniqueId = lightConfiguration?.uniqueIdentifier ?: ""
            // Each field of a present state is also defaulted on its own, so a partial state mixes
            // reported and default values.
            if (lightState != null) {
                isReachable = lightState.isReachable ?: true
                isOn = lightState.isOn ?: false
                brightness = lightState.brightness ?: Light.MIN_BRIGHTNESS
                colorMode = lightState.colormode ?: ColorMode.NO_VALUE
                xy = lightState.xy ?: DoublePair(0.0, 0.0)
                colorTemperature = lightState.ct ?: 0
                // This is the fraction passed to the converter: brightness 51 gives 51 / 255.0 =
                // 0.2. Without a state it stays 0.0, even though brightness is MIN_BRIGHTNESS.
                brightnessPercentage = brightness / 255.0
                lightMode = lightState.lightMode
            }
            // lightMode stays null when there is no state, so only an explicit STREAMING mode sets
            // this flag.
            isStreaming = lightMode == LightMode.STREAMING
            val rgbColor = colorConverter.getRGBColor(colorMode, lightType, xy, colorTemperature, brightnessPercentage, modelId, swVersion)
            // Used as an expression, this when must cover every ColorMode value. XY and
            // HUE_SATURATION both keep the xy coordinates as a pair, and the temperature state
            // keeps ct, which defaults to 0.
            val colorState = when (colorMode) {
                ColorMode.NO_VALUE -> ColorState.NotDefined(rgbColor)
                ColorMode.XY, ColorMode.HUE_SATURATION -> ColorState.Color(xy.let { it.value1 to it.value2 }, rgbColor)
                ColorMode.COLOR_TEMPERATURE -> ColorState.Temperature(colorTemperature, rgbColor)
            }
            // A missing identifier or name becomes an empty string, like the ids taken from the
            // configuration.
            return Light(
                lightPoint,
                lightPoint.identifier ?: "",
                uniqueId,
                lightPoint.name ?: "",
                lightType,
                modelId,
                swVersion,
                isReachable,
                isOn,
                brightness,
                colorMode,
                isStreaming,
                colorState
            )
        }
    }
}
