/*
 * Drives one light's power-on setup screen. refresh reads the light's current behaviour through
 * the shared model and publishes it together with the row texts. The click handlers turn choices
 * into actions sent through the shared model for the activity to carry out; nothing is written to
 * the bridge here.
 */
package hue.features.poweronbehavior.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import hue.features.poweronbehavior.PowerOnAction.PowerOnLightCommand
import hue.features.poweronbehavior.PowerOnAction.ShowColorPicker
import hue.features.poweronbehavior.PowerOnBehavior
import hue.features.poweronbehavior.PowerOnSharedModel
import hue.features.poweronbehavior.R
import hue.features.poweronbehavior.selection.PowerOnSelection

/** The texts of the setup's rows (string resources). */
data class PowerOnSetupTexts(
    val defaultTitle: Int,
    val defaultSubtitle: Int,
    val powerFailTitle: Int,
    val powerFailSubtitle: Int,
    val explanation: Int
)

/** The setup of one light: its name, its behaviour, and whether it can have a custom one. */
sealed class PowerOnSetupState(val title: String, val selection: PowerOnSelection, val texts: PowerOnSetupTexts) {
    class CustomSupported(title: String, selection: PowerOnSelection, texts: PowerOnSetupTexts) :
        PowerOnSetupState(title, selection, texts)

    /** A light that only switches on and off has no custom brightness or colour. */
    class CustomUnsupported(title: String, selection: PowerOnSelection, texts: PowerOnSetupTexts) :
        PowerOnSetupState(title, selection, texts)
}

/**
 * Uses the Light for its identifier and its ability to dim, and the shared model's LightPoint for
 * its name and behaviour.
 */
class PowerOnSetupViewModel(private val light: Light, private val sharedModel: PowerOnSharedModel) : ViewModel() {
    private val setupState = MutableLiveData<PowerOnSetupState>()
    val state: LiveData<PowerOnSetupState> get() = setupState

    fun refresh() {
        // A light missing from the bridge's state leaves the previous state unchanged.
        val lightPoint = sharedModel.light(light.identifier) ?: return
        val selection = sharedModel.selectionOf(lightPoint)
        // A light that can dim can have a custom behaviour. The two states differ only in their
        // explanation text.
        setupState.value = if (light.canChangeBrightness) {
            PowerOnSetupState.CustomSupported(lightPoint.name, selection, texts(R.string.PowerOn_Explanation))
        } else {
            PowerOnSetupState.CustomUnsupported(lightPoint.name, selection, texts(R.string.PowerOn_ExplanationOnOff))
        }
    }

    /**
     * The title and subtitle resources are fixed; only the explanation varies.
     */
    private fun texts(explanation: Int) = PowerOnSetupTexts(R.string.PowerOn_Default, R.string.PowerOn_DefaultExplanation,
        R.string.PowerOn_PowerFail, R.string.PowerOn_PowerFailExplanation, explanation)

    fun onDefaultClicked() {
        // Default and power-fail go out as commands at once, while custom first opens the picker.
        sharedModel.send(PowerOnLightCommand(PowerOnBehavior(light.identifier, PowerOnSelection.PowerOnSelectionDefault)))
    }

    fun onPowerFailClicked() {
        sharedModel.send(PowerOnLightCommand(PowerOnBehavior(light.identifier, PowerOnSelection.PowerOnSelectionPowerFail)))
    }

    /** A custom behaviour's colour is picked, starting from the one it has. */
    fun onCustomClicked() {
        // Before the first refresh, or when refresh could not find the light, the picker starts
        // from the default-icon selection.
        sharedModel.send(ShowColorPicker(light.identifier, state.value?.selection ?: PowerOnSelection.PowerOnSelectionDefaultIcon))
    }
}

class PowerOnSetupViewModelFactory(private val light: Light, private val sharedModel: PowerOnSharedModel) : ViewModelProvider.Factory {
    /**
     * Ignores the requested class; every call makes a model for the light given to the factory.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PowerOnSetupViewModel(light, sharedModel) as T
}
