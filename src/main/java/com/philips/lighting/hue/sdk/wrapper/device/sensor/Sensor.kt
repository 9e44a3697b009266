/*
 * Sensor helpers sort accessories into types and read reachability. A sensor counts as a FohSwitch
 * when it is certified and its manufacturer is neither of the two named manufacturers.
 * getAccessoryType uses that test only when the model identifier maps to Unknown, and icon maps
 * the resulting type to a drawable.
 */
package com.philips.lighting.hue.sdk.wrapper.device.sensor

import androidx.annotation.DrawableRes
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.CompoundSensor
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor
import sdk.ui.resources.R

const val OLD_MANUFACTURER = "Philips"
const val NEW_MANUFACTURER = "Signify"
const val SENSOR_TYPE_ZGP_SWITCH = "ZGPSwitch"

/**
 * A missing configuration gives an empty name, which matches neither manufacturer, so isFohSwitch
 * then depends only on certification.
 */
val Sensor.manufacturerName get() = this.configuration?.manufacturerName ?: ""

val List<Sensor>.containsAtLeastOneFohSwitch get() = this.any { isFohSwitch(it) }

val List<Sensor>.containsAtLeastOneZgpSwitch get() = this.any { it.isZgpSwitch }

fun isFohSwitch(sensor: Sensor?): Boolean =
    sensor != null
            && !sensor.manufacturerName.equals(OLD_MANUFACTURER, true)
            && !sensor.manufacturerName.equals(NEW_MANUFACTURER, true)
            && sensor.isCertified

val Sensor.isZgpSwitch get() = this.sensorType.equals("ZGPSwitch", true)

fun getAccessoryType(sensor: Sensor?): AccessoryType {
    val type = AccessoryType.fromModelId(sensor?.configuration?.modelIdentifier ?: "")
    // A recognised model identifier always wins; for example, a certified sensor with an
    // unrecognised model becomes FohSwitch.
    return if (type == AccessoryType.Unknown && isFohSwitch(sensor)) AccessoryType.FohSwitch else type
}

val Sensor.icon @DrawableRes get(): Int {
    return when (getAccessoryType(this)) {
        AccessoryType.Dimmer -> R.drawable.devices_dimmerswitch
        AccessoryType.IndoorMotionSensor -> R.drawable.devices_motion_sensor
        AccessoryType.OutdoorMotionSensor -> R.drawable.devices_outdoor_sensor
        AccessoryType.Tap -> R.drawable.devices_tap
        AccessoryType.SmartButton -> R.drawable.devices_smart_button
        AccessoryType.GoToSleep -> R.drawable.devices_tap
        AccessoryType.Unknown -> R.drawable.devices_tap
        AccessoryType.FohSwitch -> R.drawable.devices_friendsofhue
    }
}

fun getReachable(sensor: Sensor?): Boolean {
    if (sensor is CompoundSensor) {
        // A compound sensor reports the reachability of its first device.
        val mainDevice = sensor.devices[0] as Sensor
        return mainDevice.sensorConfiguration.reachable ?: true
    } else if (sensor is Sensor) {
        return sensor.sensorConfiguration.reachable ?: true
    }
    // Only a null sensor reaches here and is reported unreachable.
    return false
}

/**
 * Missing info counts as uncertified.
 */
val Sensor.isCertified get() = this.info?.certified ?: false
