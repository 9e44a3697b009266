package hue.feature.groupdashboard.views.spectrum

import android.graphics.PointF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.CtColorConverter
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState
import com.philips.lighting.hue2.HuePlayApplication
import common.util.android.event.EventWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.screen.ScreenViewModel
import hue.feature.groupdashboard.views.spectrum.action.GroupAction
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.spectrum.SpectrumType
import hue.libraries.uicomponents.spectrum.findRelativePositionForColor
import hue.libraries.uicomponents.spectrum.indicator.ClusterRadiusResult
import hue.libraries.uicomponents.spectrum.indicator.Indicator
import hue.libraries.uicomponents.spectrum.indicator.IndicatorLocation
import hue.libraries.uicomponents.spectrum.indicator.IndicatorState
import hue.libraries.uicomponents.spectrum.indicator.IndicatorType
import hue.libraries.uicomponents.spectrum.indicator.IndicatorUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The colour spectrum of the dashboard's group. Each pin stands for lights of the group that take
 * colours or white shades, where the spectrum shows their colour; lights of one colour share a pin
 * (a cluster). Moving a pin gives its lights the colour of the point where it is let go (xy on the
 * colour spectrum, ct on the white one); a pin let go near another joins it; a light dragged out
 * of an open cluster gets a pin of its own. Lights that cannot take the spectrum shown have
 * brightness pins that do not move.
 */
class SpectrumViewModel(private val groupViewModel: GroupDashboardViewModel) : ViewModel(), ScreenViewModel {

    private class Pin(val id: String, val lights: MutableList<String>, var x: Float, var y: Float)

    private val pins = linkedMapOf<String, Pin>()
    private val states = mutableMapOf<String, MutableLiveData<IndicatorState>>()
    private val locations = mutableMapOf<String, MutableLiveData<IndicatorLocation>>()
    private val lightStates = mutableMapOf<String, MutableLiveData<IndicatorState>>()
    private var pinCount = 0
    private var openCluster: String? = null
    private var nearPin: String? = null
    private val groupObserver = Observer<HeaderBarState> { showLightColors() }

    val actions = MutableLiveData<EventWrapper<List<GroupAction>>>()
    val indicatorUpdates = MutableLiveData<IndicatorUpdate>()

    private val spectrum: SpectrumType get() = groupViewModel.spectrumTypeLiveData.value ?: groupViewModel.spectrumType

    fun indicatorState(id: String): LiveData<IndicatorState> = states.getOrPut(id) { MutableLiveData() }

    fun indicatorLocation(id: String): LiveData<IndicatorLocation> = locations.getOrPut(id) { MutableLiveData() }

    /** The state of one light of an open cluster. */
    fun indicatorViewState(id: String): LiveData<IndicatorState> = lightStates.getOrPut(id) { MutableLiveData() }

    /** Lays the group's lights out on the spectrum shown, once their places are found on its picture. */
    fun initialize() {
        val lights = groupViewModel.groupType?.lights.orEmpty().filter { it.isColorPickingSupported }
        val shown = spectrum
        viewModelScope.launch {
            val glide = Glide.with(HuePlayApplication.getInstance())
            val places = withContext(Dispatchers.IO) {
                lights.map { findRelativePositionForColor(shown, it.rgbColor, glide) }
            }
            pins.clear()
            lights.zip(places).groupBy({ it.second }, { it.first }).forEach { (place, sameColour) ->
                val pin = Pin("pin${pinCount++}", sameColour.map { it.identifier }.toMutableList(), place.x, place.y)
                pins[pin.id] = pin
                locations.getOrPut(pin.id) { MutableLiveData() }.value = IndicatorLocation(pin.id, place.x, place.y)
            }
            showLightColors()
            actions.value = EventWrapper(listOf(GroupAction.ClearSelection) + pins.values.map { GroupAction.AddIndicator(state(it)) })
        }
    }

    fun onTemperatureClicked() {
        show(if (spectrum == SpectrumType.ColorTemperature) groupViewModel.spectrumType else SpectrumType.ColorTemperature)
    }

    /** A pin moved (held or let go): taken unless its lights cannot take the spectrum shown. */
    fun placePin(id: String, x: Float, y: Float, isLifted: Boolean): Indicator {
        val pin = pins[id] ?: return Indicator.IgnoredLocation
        if (!takesSpectrum(pin)) {
            // Back to where it stands when let go.
            locations[id]?.takeIf { !isLifted }?.let { it.value = it.value }
            return Indicator.IgnoredLocation
        }
        pin.x = x
        pin.y = y
        locations[id]?.value = IndicatorLocation(id, x, y)
        return if (pin.lights.size > 1) Indicator.ColorPickedLocation else Indicator.SplitLocation
    }

    /** The colour under a pin: its lights take it when the pin is let go. */
    fun pickColor(id: String, color: Int, isLifted: Boolean) {
        val pin = pins[id] ?: return
        if (isLifted) {
            return
        }
        lightsOf(pin).filter { takesSpectrum(it) }.forEach { light ->
            light.lightPoint.updateState(stateFor(color), BridgeConnectionType.LOCAL) { _, _, _, errors ->
                if (errors.isNotEmpty()) Timber.w("Light %s not coloured: %s", light.identifier, errors)
            }
            lightStates.getOrPut(light.identifier) { MutableLiveData() }.value = IndicatorState(light.identifier, IndicatorType.Color, color)
        }
        states[id]?.value = state(pin)
    }

    fun onPinCaptured(id: String) {
        val pin = pins[id] ?: return
        states[id]?.value = state(pin).copy(isSelected = true)
        actions.value = EventWrapper(listOf(GroupAction.HapticFeedback))
    }

    /** The lights of a clicked cluster, to show around it; null for a pin of one light. */
    fun onPinClicked(id: String): List<IndicatorState>? {
        val pin = pins[id] ?: return null
        states[id]?.value = state(pin)
        if (pin.lights.size < 2) {
            return null
        }
        openCluster = id
        return pin.lights.mapNotNull { lightStates[it]?.value }
    }

    fun onOutsideClick() {
        openCluster?.let { indicatorUpdates.value = IndicatorUpdate.IndicatorRemoved(it) }
        openCluster = null
    }

    /** A held pin near others gives a pulse when it comes near; let go there, it joins the nearest. */
    fun onPinInClusteringRadius(id: String, distances: ClusterRadiusResult, isPinCaptured: Boolean) {
        val near = (distances as? ClusterRadiusResult.ClusterMembers)?.members?.minByOrNull { it.distance }
        if (isPinCaptured) {
            if (near != null && nearPin != id) {
                actions.value = EventWrapper(listOf(GroupAction.HapticFeedback))
            }
            nearPin = id.takeIf { near != null }
            return
        }
        nearPin = null
        val target = near?.let { pins[it.identifier] } ?: return
        val pin = pins.remove(id) ?: return
        target.lights.addAll(pin.lights)
        states.remove(id)
        locations.remove(id)
        actions.value = EventWrapper(listOf(
            GroupAction.RemoveIndicator(id),
            GroupAction.UpdateState(IndicatorUpdate.IndicatorMoved(target.id, PointF(target.x, target.y)))
        ))
    }

    fun onClusterPinCaptured(id: String) {
        actions.value = EventWrapper(listOf(GroupAction.HapticFeedback))
    }

    fun onClusterOutsideClick() {
        onOutsideClick()
    }

    fun onClusterInsideClick() {
    }

    fun onClusterPinClicked() {
    }

    fun onClusterPinReleased() {
    }

    /**
     * A light dragged out of the open cluster to the point (relative x, y): it gets a pin of its
     * own there and takes the colour there. False when no cluster holds it.
     */
    fun onPinOutOfCluster(id: String, x: Float, y: Float): Boolean {
        val cluster = openCluster?.let { pins[it] } ?: return false
        if (!cluster.lights.remove(id)) {
            return false
        }
        openCluster = null
        val pin = Pin("pin${pinCount++}", mutableListOf(id), x, y)
        pins[pin.id] = pin
        locations.getOrPut(pin.id) { MutableLiveData() }.value = IndicatorLocation(pin.id, x, y)
        states.getOrPut(pin.id) { MutableLiveData() }.value = state(pin)
        states[cluster.id]?.value = state(cluster)
        actions.value = EventWrapper(listOf(GroupAction.AddIndicator(state(pin)), GroupAction.PinMove(pin.id, x, y)))
        return true
    }

    /** Where a pin moved by the model was kept on the spectrum ([requestedY] is where it was asked to go). */
    fun movePin(id: String, x: Float, y: Float, requestedY: Float) {
        val pin = pins[id] ?: return
        if (y != requestedY) Timber.d("Pin %s kept on the spectrum", id)
        pin.x = x
        pin.y = y
        locations[id]?.value = IndicatorLocation(id, x, y)
    }

    fun onAttached() {
        resume()
    }

    fun onDetached() {
        pause()
    }

    /** The spectrum's size changed: every pin is put again on its point. */
    fun onLayout() {
        locations.values.forEach { it.value = it.value }
    }

    fun pause() {
        groupViewModel.headerState.removeObserver(groupObserver)
    }

    fun resume() {
        groupViewModel.headerState.observeForever(groupObserver)
    }

    override fun onSwitchToggled(isOn: Boolean) {
        groupViewModel.setOn(isOn)
    }

    override fun onBrightnessChanged(brightness: Int, isTracking: Boolean) {
    }

    override fun onColorClicked() {
        show(SpectrumType.Color)
    }

    override fun onColorTemperatureClicked() {
        show(SpectrumType.ColorTemperature)
    }

    override fun onCreateSceneClicked() {
    }

    override fun onCleared() {
        pause()
    }

    private fun show(type: SpectrumType) {
        if (type != spectrum) {
            groupViewModel.showSpectrum(type)
            initialize()
        }
    }

    private fun lightsOf(pin: Pin): List<Light> =
        groupViewModel.groupType?.lights.orEmpty().filter { it.identifier in pin.lights }

    private fun takesSpectrum(pin: Pin): Boolean = lightsOf(pin).any { takesSpectrum(it) }

    private fun takesSpectrum(light: Light): Boolean =
        if (spectrum == SpectrumType.Color) light.isColorCapable else light.isColorTemperatureCapable

    private fun state(pin: Pin): IndicatorState {
        val type = if (takesSpectrum(pin)) IndicatorType.Color else IndicatorType.Brightness
        return IndicatorState(pin.id, type, pin.lights.firstNotNullOfOrNull { lightStates[it]?.value?.color } ?: 0)
    }

    /** Each light's state and each pin's from the lights' colours as the bridge last told them. */
    private fun showLightColors() {
        groupViewModel.groupType?.lights.orEmpty().forEach { light ->
            val type = if (takesSpectrum(light)) IndicatorType.Color else IndicatorType.Brightness
            lightStates.getOrPut(light.identifier) { MutableLiveData() }.value = IndicatorState(light.identifier, type, light.rgbColor)
        }
        pins.values.forEach { pin -> states.getOrPut(pin.id) { MutableLiveData() }.value = state(pin) }
    }

    private fun stateFor(color: Int) = LightState().also {
        it.setOn(true)
        if (spectrum == SpectrumType.Color) {
            it.setXy(XYColorConverter().rgbToXY(color))
        } else {
            it.setCt(CtColorConverter().rgbToCt(color))
        }
    }
}

class SpectrumViewModelFactory(private val groupViewModel: GroupDashboardViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SpectrumViewModel(groupViewModel) as T
}
