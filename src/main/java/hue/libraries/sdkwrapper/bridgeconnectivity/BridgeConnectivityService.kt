package hue.libraries.sdkwrapper.bridgeconnectivity

import androidx.lifecycle.LiveData
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager

/**
 * The homes a bound ConnectivityService keeps: their manager and the holder that loads and makes
 * them.
 */
interface BridgeConnectivityService {
    fun addKnownBridges(bridgeIds: List<String>)
    fun observeHomes(): LiveData<List<Home>>
    fun getHomeManager(): HomeManager
    fun getBridgeAdk(): BridgeAdkHolder
}
