/*
 * Models a light's color as temperature, xy pair or neither, with every case exposing an RGB int.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light

sealed class ColorState {
    abstract val rgbColor: Int
    data class Temperature(val ct: Int, override val rgbColor: Int) : ColorState()
    data class Color(val xy: Pair<Double, Double>, override val rgbColor: Int) : ColorState()
    data class NotDefined(override val rgbColor: Int) : ColorState()
}
