package com.philips.lighting.hue2.util

/**
 * The text colour readable on this background colour.
 */
fun Int.textColorForBackground(): Int = ColorUtils.getContrastColor(this)
