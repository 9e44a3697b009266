package hue.feature.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import hue.libraries.hueaction.WhatToControl

/** Which choices the first selection screen offers: rooms and zones only where the bridge has them. */
class WhatToSelectState(private val roomsVisible: Boolean, private val zonesVisible: Boolean) {
    fun areRoomsVisible() = roomsVisible
    fun areZonesVisible() = zonesVisible
}

/**
 * The first selection screen: all lights are chosen here; rooms and a zone are chosen on screens
 * of their own.
 */
class WhatToSelectViewModel(private val sharedViewModel: SelectViewModel) : ViewModel() {
    val state: LiveData<WhatToSelectState> = MutableLiveData(CurrentBridgeProvider.INSTANCE.nullableBridgeWrapper.let {
        WhatToSelectState(it != null && it.hasNotEmptyRooms(), it != null && it.hasNotEmptyZones())
    })

    fun onAllLightsClick() {
        sharedViewModel.whatToControl.value = WhatToControl.Home.INSTANCE
        sharedViewModel.send(WhatToSelectEvent.HomeChosen)
    }

    fun onRoomsClick() = sharedViewModel.send(WhatToSelectEvent.ShowRoomSelector)

    fun onZonesClick() = sharedViewModel.send(WhatToSelectEvent.ShowZoneSelector)

    fun onNavigationClick() = sharedViewModel.send(WhatToSelectEvent.BackPressed)
}

class WhatToSelectViewModelFactory(private val sharedViewModel: SelectViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WhatToSelectViewModel(sharedViewModel) as T
}
