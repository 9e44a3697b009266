package hue.feature.groupdashboard.views.spectrum.action

import hue.libraries.uicomponents.spectrum.indicator.IndicatorState
import hue.libraries.uicomponents.spectrum.indicator.IndicatorUpdate

/** What the room's spectrum model asks of its spectrum, in order. */
sealed class GroupAction {
    /** A pin for [indicator]'s lights. */
    class AddIndicator(val indicator: IndicatorState) : GroupAction()

    /** Pin [id] to the point (relative x, y) kept on the spectrum, taking the colour there. */
    class PinMove(val id: String, val x: Float, val y: Float) : GroupAction()

    class StateChange(val state: IndicatorUpdate) : GroupAction()

    /** A change of the pins, after which they are drawn again. */
    class UpdateState(val state: IndicatorUpdate) : GroupAction()

    class RemoveIndicator(val id: String) : GroupAction()

    /** No pins. */
    object ClearSelection : GroupAction()

    object HapticFeedback : GroupAction()
}
