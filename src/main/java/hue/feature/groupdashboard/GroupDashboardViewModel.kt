package hue.feature.groupdashboard

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue2.HuePlayApplication
import com.philips.lighting.hue2.adk.common.room.HueGroup
import com.philips.lighting.hue2.color.ColorConverter
import common.util.android.event.EventWrapper
import core.lib.common.bridge.BridgeEventListener
import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.SceneEditorArgs
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.headerbar.SliderVisibility
import hue.libraries.uicomponents.spectrum.SpectrumType

/**
 * One room or zone on its dashboard: the group as the bridge last told it, the header that shows
 * it, the screen shown and where to go next. It follows the bridge's state updates while it lives.
 */
class GroupDashboardViewModel(private val groupId: Int, context: Context) : ViewModel() {

    private val bridgeManager = (context.applicationContext as HuePlayApplication).bridgeManager
    private val bridgeListener = object : BridgeEventListener {
        override fun onBridgeStateUpdated(bridge: Bridge, event: BridgeStateUpdatedEvent) {
            refresh()
        }
    }

    var groupType: HueGroup? = readGroup()
        private set

    private val screenEvents = MutableLiveData<EventWrapper<DashboardScreen>>()
    private val navigationEvents = MutableLiveData<EventWrapper<DashboardNavigation>>()
    private val header = MutableLiveData<HeaderBarState>()
    private val colorLightsOn = MutableLiveData<Int>()

    val screen: LiveData<EventWrapper<DashboardScreen>> get() = screenEvents
    val navigation: LiveData<EventWrapper<DashboardNavigation>> get() = navigationEvents
    val headerState: LiveData<HeaderBarState> get() = header
    /** The number of the group's colour lights that are on, the spectrum button's badge. */
    val spectrumState: LiveData<Int> get() = colorLightsOn

    /** Colour when one of the group's lights takes colours, else colour temperature. */
    val spectrumType: SpectrumType =
            if (groupType?.lights.orEmpty().any { it.isColorCapable }) SpectrumType.Color else SpectrumType.ColorTemperature
    private val shownSpectrum = MutableLiveData(spectrumType)
    /** The spectrum shown: the group's, or the white shades' when the group also has colours. */
    val spectrumTypeLiveData: LiveData<SpectrumType> get() = shownSpectrum
    /** Whether the white shades have a spectrum of their own besides the group's colours. */
    val temperatureAvailable: Boolean =
            spectrumType == SpectrumType.Color && groupType?.lights.orEmpty().any { it.isColorTemperatureCapable }
    private val lightsInWhite = MutableLiveData<Int>()
    /** The number of the group's lights that are on in a white shade, the white spectrum button's badge. */
    val temperatureSelected: LiveData<Int> get() = lightsInWhite
    val isSpectrumVisible: Boolean = groupType?.lights.orEmpty().any { it.isColorPickingSupported }

    init {
        bridgeManager.bridgeStateListeners.add(bridgeListener)
    }

    private fun readGroup(): HueGroup? {
        val wrapper = CurrentBridgeProvider.INSTANCE.nullableBridgeWrapper ?: return null
        return wrapper.getGroup(groupId)
    }

    /** Shows the lights of the group, or closes the dashboard when the bridge has no such group. */
    fun loadGroup() {
        refresh()
        if (groupType == null) {
            navigationEvents.value = EventWrapper(DashboardNavigation.Close)
        } else {
            openLights()
        }
    }

    /** Reads the group again and shows it; a group that is gone closes the dashboard. */
    fun refresh() {
        val group = readGroup()
        groupType = group
        if (group == null) {
            navigationEvents.postValue(EventWrapper(DashboardNavigation.Close))
            return
        }
        val on = group.state == HueGroup.State.ON
        val slider = if (group.state == HueGroup.State.UNREACHABLE) SliderVisibility.Hidden else SliderVisibility.Visible
        val colors = group.lightColors.map { ColorConverter.toArgb(it) }.toIntArray()
        val brightness = if (on) group.brightness else header.value?.brightness ?: 0
        header.postValue(if (colors.size > 1) {
            HeaderBarState.MultiColor(group.name, brightness, on, slider, colors)
        } else {
            HeaderBarState.Solid(group.name, brightness, on, slider, colors.firstOrNull() ?: DEFAULT_COLOR)
        })
        colorLightsOn.postValue(group.lights.count { it.isOn && it.isColorCapable })
        lightsInWhite.postValue(group.lights.count { it.isOn && it.colorMode == ColorMode.COLOR_TEMPERATURE })
    }

    fun openLights() {
        screenEvents.value = EventWrapper(DashboardScreen.Lights)
    }

    fun openScenes() {
        screenEvents.value = EventWrapper(DashboardScreen.Scenes)
    }

    fun openSpectrum() {
        screenEvents.value = EventWrapper(DashboardScreen.Spectrum)
    }

    fun showSpectrum(type: SpectrumType) {
        shownSpectrum.value = type
    }

    fun setOn(on: Boolean) {
        groupType?.setOn(on)
    }

    fun setBrightness(brightness: Int) {
        groupType?.setBrightness(brightness)
    }

    fun openLight(args: ColorPickerArgs) {
        navigationEvents.value = EventWrapper(DashboardNavigation.OpenLight(args))
    }

    fun editScene(sceneId: String) {
        navigationEvents.value = EventWrapper(DashboardNavigation.EditScene(SceneEditorArgs(groupId, sceneId)))
    }

    override fun onCleared() {
        bridgeManager.bridgeStateListeners.remove(bridgeListener)
    }

    private companion object {
        /** The header's colour when no light of the group is on. */
        const val DEFAULT_COLOR = -0x1
    }
}
