/*
 * Supplies the ViewModelProvider with a PushLinkViewModel for an already started home.
 */
package hue.features.bridgediscovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import hue.features.bridgediscovery.pushlink.PushLinkViewModel

/** Makes a PushLinkViewModel following the given home. */
class HomeViewModelFactory(private val home: Home) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass; the cast only fits PushLinkViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PushLinkViewModel(home) as T
}
