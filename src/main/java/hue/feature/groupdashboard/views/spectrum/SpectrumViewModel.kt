package hue.feature.groupdashboard.views.spectrum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.screen.ScreenViewModel
import hue.libraries.uicomponents.headerbar.HeaderBarState

/**
 * The colour spectrum of the dashboard's group: the colours of its lights that are on, followed
 * while the screen is resumed. The header switch and slider act on the whole group.
 */
class SpectrumViewModel(private val groupViewModel: GroupDashboardViewModel) : ViewModel(), ScreenViewModel {

    private val colors = MutableLiveData<IntArray>()
    private val groupObserver = Observer<HeaderBarState> { colors.value = groupViewModel.groupType?.lightColors }

    val lightColors: LiveData<IntArray> get() = colors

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
    }

    override fun onColorTemperatureClicked() {
    }

    override fun onCreateSceneClicked() {
    }

    override fun onCleared() {
        pause()
    }
}

class SpectrumViewModelFactory(private val groupViewModel: GroupDashboardViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SpectrumViewModel(groupViewModel) as T
}
