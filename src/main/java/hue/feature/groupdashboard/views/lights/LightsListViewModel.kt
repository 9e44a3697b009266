/*
 * Keeps the dashboard group's lights list in step with the group model. Each header state the
 * group model posts makes it rebuild one card per light and raise the syncing banner while the
 * group streams. A light's switch and slider send a PUT of its state straight to the current
 * bridge over the local connection. The header switch goes through the group model, and the other
 * header and button events do nothing here. The group model holds this model's header observer
 * until onCleared removes it.
 */
package hue.feature.groupdashboard.views.lights

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider
import common.util.android.event.EventWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.screen.ScreenViewModel
import hue.libraries.hueaction.ColorPickerLauncher
import timber.log.Timber

/**
 * The lights of the dashboard's group: one card each, switched and dimmed one by one; the header
 * switch and slider act on the whole group.
 */
class LightsListViewModel(private val groupViewModel: GroupDashboardViewModel) : ViewModel(), ScreenViewModel {

    private val state = MutableLiveData<LightListUIState>()
    private val banner = MutableLiveData<EventWrapper<BannerState>>()
    /**
     * Ignores the posted value and rereads the group model's current group, so any header update
     * rebuilds the list.
     */
    private val headerObserver = Observer<Any> { load() }

    init {
        // observeForever has no lifecycle, so only the removal in onCleared stops these calls.
        groupViewModel.headerState.observeForever(headerObserver)
    }

    fun uiState(): LiveData<LightListUIState> = state

    fun bannerState(): LiveData<EventWrapper<BannerState>> = banner

    private fun load() {
        // With no group, the list and banner keep their last values.
        val group = groupViewModel.groupType ?: return
        state.value = LightListUIState(group.lights.map { LightCard.of(it) })
        // Each load while streaming posts a new event, so the banner shows again. Nothing in this
        // model clears it.
        if (group.isStreaming) {
            banner.value = EventWrapper(BannerState.Syncing)
        }
    }

    /** Ends the entertainment stream that drives the group's lights. */
    fun stopEntertainmentStreaming() {
        val group = groupViewModel.groupType ?: return
        // Sends the body {"stream":{"active":false}} to the group; failures are only logged.
        CurrentBridgeProvider.INSTANCE.bridge.sendChange("PUT", "/groups/" + group.id,
                JsonMapperProvider.getJsonMapper().createObjectNode().apply { putObject("stream").put("active", false) },
                BridgeConnectionType.LOCAL) { _, _, _, errors -> if (errors.isNotEmpty()) Timber.w("Stream not stopped: %s", errors) }
    }

    /** Opens the light's colour picker, or its brightness picker when it only dims. */
    fun lightClicked(card: LightCard) {
        groupViewModel.openLight(ColorPickerLauncher.argsFor(card.light))
    }

    fun toggleLight(card: LightCard, on: Boolean) {
        send(card, LightState().apply { setOn(on) })
    }

    /** Sets the light's brightness (1-254); dimming a light switches it on as given. */
    fun changeBrightness(card: LightCard, brightness: Int, on: Boolean) {
        send(card, LightState().apply {
            setOn(on)
            // Clamped to the light's range, e.g. 0 from a slider at its start becomes
            // Light.MIN_BRIGHTNESS.
            setBrightness(brightness.coerceIn(Light.MIN_BRIGHTNESS, Light.MAX_BRIGHTNESS))
        })
    }

    private fun send(card: LightCard, lightState: LightState) {
        // Each change goes to the light's state resource, e.g. light 3 to /lights/3/state. Errors
        // only reach the log, and the list is not changed by them.
        CurrentBridgeProvider.INSTANCE.bridge.sendChange("PUT", "/lights/" + card.id() + "/state", lightState.toJson(),
                BridgeConnectionType.LOCAL) { _, _, _, errors -> if (errors.isNotEmpty()) Timber.w("Light %s not changed: %s", card.id(), errors) }
    }

    /**
     * Switches the whole group, not a single light.
     */
    override fun onSwitchToggled(isOn: Boolean) {
        groupViewModel.setOn(isOn)
    }

    override fun onBrightnessChanged(brightness: Int, isTracking: Boolean) {
    }

    override fun onColorClicked() {
    }

    override fun onColorTemperatureClicked() {
    }

    override fun onCreateSceneClicked() {
    }

    override fun onCleared() {
        groupViewModel.headerState.removeObserver(headerObserver)
    }
}

class LightsListViewModelFactory(private val groupViewModel: GroupDashboardViewModel, private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LightsListViewModel(groupViewModel) as T
}
