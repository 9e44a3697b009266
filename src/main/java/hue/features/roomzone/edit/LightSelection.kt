package hue.features.roomzone.edit

/**
 * A light of the bridge as the room/zone screen offers it: whether it is chosen, and where it is
 * now (its room, for a room being made or changed).
 */
class LightSelection(private val light: Light, val isSelected: Boolean, private val subtitle: String) {

    class Light(private val lightId: String, private val name: String) {
        fun lightId(): String = lightId
        fun name(): String = name
    }

    fun light(): Light = light
    fun name(): String = light.name()
    fun subtitle(): String = subtitle
}
