/*
 * Builds the room/zone screen's view model for a ViewModelProvider, handing it the repository,
 * connection state, mode and resources given at construction.
 */
package hue.features.roomzone

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue2.common.repository.RoomRepository
import com.philips.lighting.hue2.model.connection.ConnectionState2

class RoomZoneViewModelFactory(
    private val repository: RoomRepository,
    private val connectionState: LiveData<ConnectionState2>,
    private val mode: Mode,
    private val resources: Resources
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, a RoomZoneViewModel is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RoomZoneViewModel(repository, connectionState, mode, resources) as T
}
