/*
 * Supplies the ViewModelProvider with a DiscoveryViewModel built from a home that may still be
 * starting, held as a Deferred, and the option to search with.
 */
package hue.features.bridgediscovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import hue.features.bridgediscovery.live.DiscoveryOption
import hue.features.bridgediscovery.live.DiscoveryViewModel
import kotlinx.coroutines.Deferred

/** Makes a DiscoveryViewModel searching in the given home with the given option. */
class DiscoveryViewModelFactory(
    private val home: Deferred<out Home>,
    private val option: DiscoveryOption
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass; the unchecked cast only fits requests for DiscoveryViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiscoveryViewModel(home, option) as T
}
