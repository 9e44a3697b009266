package hue.features.poweronbehavior.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper
import hue.features.poweronbehavior.PowerOnSharedModel
import hue.features.poweronbehavior.selection.PowerOnSelection
import hue.libraries.uicomponents.list.item.ListItem

/** Whether a light's power-on behaviour can be set up. */
sealed class PowerOnLightStatus {
    object SetupAvailable : PowerOnLightStatus()

    /** The bridge has not yet brought the light's startup config up to date. */
    object SetupPending : PowerOnLightStatus()

    /** The light has no startup config; a software update may give it one. */
    data class NotSupported(val updateAvailable: Boolean) : PowerOnLightStatus()
}

/** One light of the overview. */
data class PowerOnOverviewModel(
    val lightId: String,
    val name: String,
    val status: PowerOnLightStatus,
    val selection: PowerOnSelection
)

/** The bridge's lights with their power-on behaviour, by name. */
class PowerOnOverviewViewModel(
    private val bridgeWrapper: BridgeWrapper,
    private val sharedModel: PowerOnSharedModel
) : ViewModel() {
    private val models = MutableLiveData<List<PowerOnOverviewModel>>()
    val state: LiveData<List<PowerOnOverviewModel>> get() = models

    fun refresh() {
        models.value = bridgeWrapper.bridge.bridgeState.lightPoints
            .map { PowerOnOverviewModel(it.identifier, it.name, sharedModel.getLightStatus(it.identifier), sharedModel.selectionOf(it)) }
            .sortedBy { it.name }
    }

    fun onModelSelected(model: PowerOnOverviewModel) {
        sharedModel.onLightSelected(model.lightId)
    }
}

class PowerOnOverviewViewModelFactory(
    private val bridgeWrapper: BridgeWrapper,
    private val sharedModel: PowerOnSharedModel
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PowerOnOverviewViewModel(bridgeWrapper, sharedModel) as T
}

/** Rows stand for the same light when their ids match; they change with their texts. */
class PowerOnOverviewItemDiffer : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) =
        oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle
}
