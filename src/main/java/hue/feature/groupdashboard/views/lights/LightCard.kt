package hue.feature.groupdashboard.views.lights

import com.philips.lighting.hue.sdk.wrapper.device.light.Light as SdkLight

/**
 * A card of the dashboard's lights list: a light with its switch, brightness and colour, or a
 * smart plug that only switches.
 */
sealed class LightCard(val light: SdkLight) {
    fun id(): String = light.identifier
    fun title(): String = light.name
    fun subtitle(): String = light.friendlyName
    fun enabled(): Boolean = light.isOn
    fun reachable(): Boolean = light.isReachable

    class Light(light: SdkLight) : LightCard(light) {
        fun color(): Int = light.rgbColor
        fun brightness(): Int = light.brightness
    }

    class Plug(light: SdkLight) : LightCard(light)

    class Sensor(light: SdkLight) : LightCard(light)

    companion object {
        fun of(light: SdkLight): LightCard = if (light.isSmartPlug) Plug(light) else Light(light)
    }
}

/** What the lights list shows: a card for each light of the group. */
class LightListUIState(private val cards: List<LightCard>) {
    fun lightCards(): List<LightCard> = cards
}

/** A banner over the lights list. */
sealed class BannerState {
    /** An entertainment stream drives the group's lights. */
    object Syncing : BannerState()
}
