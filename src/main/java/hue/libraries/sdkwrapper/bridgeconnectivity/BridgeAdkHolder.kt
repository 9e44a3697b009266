package hue.libraries.sdkwrapper.bridgeconnectivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo
import com.philips.lighting.hue2.common.homemanager.awaitOperation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Loads and makes the homes of one HomeManager. The home handed out is made the active one, so
 * the manager remembers it and restores it on the next start.
 */
class BridgeAdkHolder(private val homeManager: HomeManager) {
    private val homes = MutableLiveData<List<Home>>(homeManager.homes)

    fun observeHomes(): LiveData<List<Home>> = homes

    /** The active home, else the first known one, else a new one. */
    fun loadHome(): Deferred<Home> = GlobalScope.async(Dispatchers.IO) {
        activate(homeManager.activeHome ?: homeManager.homes.firstOrNull() ?: homeManager.constructHome())
    }

    /**
     * A new home for the given bridge, adding it to authorise the app on it again: that waits for
     * its link button, and the home's subscribers hear how it ends.
     */
    fun createHomeFor(info: BridgeInfo): Deferred<Home> = GlobalScope.async(Dispatchers.IO) {
        activate(homeManager.constructHome(info)).also { home -> home.addBridge(null) }
    }

    private suspend fun activate(home: Home): Home {
        if (homeManager.activeHome?.id != home.id) {
            awaitOperation { sink -> homeManager.setActiveHome(home, sink) }
        }
        homes.postValue(homeManager.homes)
        return home
    }
}
