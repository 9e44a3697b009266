package hue.libraries.uicomponents.spectrum.indicator

import android.graphics.PointF
import androidx.annotation.ColorInt

/** Whether a pin takes the spectrum's colours, or only stands for lights that dim. */
enum class IndicatorType {
    Color,
    Brightness
}

/** What a pin shows: the lights it stands for (by its identifier), their colour, and whether it is held. */
data class IndicatorState(
    val identifier: String,
    val type: IndicatorType,
    @ColorInt val color: Int,
    val isSelected: Boolean = false
)

/** Where a pin stands on the spectrum, relative to its size (0..1), with what it shows there if that changed. */
data class IndicatorLocation(val identifier: String, val x: Float, val y: Float, val state: IndicatorState? = null)

/** A change of the pins as a whole: one moved to a point (relative), or the held ones let go. */
sealed class IndicatorUpdate {
    class IndicatorMoved(val id: String, val position: PointF) : IndicatorUpdate()
    class IndicatorRemoved(val id: String) : IndicatorUpdate()
}

/** How a pin's move is taken: its colour is picked, picked and checked for pins nearby, or ignored. */
enum class Indicator {
    ColorPickedLocation,
    SplitLocation,
    IgnoredLocation
}

/** A pin moved to a point of the spectrum (relative), still held ([isLifted]) or let go. */
data class PinLocationEvent(val pinId: String, val x: Float, val y: Float, val isLifted: Boolean)

/** The colour under a pin on the spectrum shown. */
data class ColorPickEvent(
    val pinId: String,
    @ColorInt val color: Int,
    val spectrum: hue.libraries.uicomponents.spectrum.SpectrumType,
    val isLifted: Boolean
)

/** Another pin within the clustering radius of a moved one, and how far (pixels). */
data class NeighbourDistance(val identifier: String, val distance: Double)

/** The pins near a moved one: none, or those within the clustering radius. */
sealed class ClusterRadiusResult {
    object NoCluster : ClusterRadiusResult()
    class ClusterMembers(val members: List<NeighbourDistance>) : ClusterRadiusResult()
}
