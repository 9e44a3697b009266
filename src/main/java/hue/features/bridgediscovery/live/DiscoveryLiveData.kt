package hue.features.bridgediscovery.live

import androidx.lifecycle.LiveData
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message
import com.philips.lighting.hue.sdk.wrapper.appcore.home.MessageSink
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeAdded
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeDiscoveryFinished
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationCancelled
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFailed
import com.philips.lighting.hue.sdk.wrapper.utilities.Operation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Adds a bridge to the home once observed: searched for (at the option's IP address, if it has
 * one), then connected, which waits for its link button. Reports the bridges found, the bridge
 * added, or that none was found or added. Losing its observer cancels the search.
 */
class DiscoveryLiveData(private val home: Deferred<Home>, private val option: DiscoveryOption) : LiveData<DiscoveryResult>() {
    private var job: Job? = null
    @Volatile
    private var operation: Operation? = null

    override fun onActive() {
        if (job != null) return
        job = GlobalScope.launch(Dispatchers.IO) {
            val sink = MessageSink { message -> report(message) }
            val started = home.await()
            operation = when (option) {
                is DiscoveryOption.WithIP -> started.addBridgeWithIp(option.ip, sink)
                else -> started.addBridge(sink)
            }
        }
    }

    override fun onInactive() {
        job?.cancel()
        operation?.cancel()
    }

    private fun report(message: Message) {
        when (message) {
            is BridgeDiscoveryFinished -> if (message.totalDiscovered() > 0) postValue(DiscoveryResult.Found(message.totalDiscovered()))
            is BridgeAdded -> postValue(DiscoveryResult.Added(message.bridge().identifier))
            is OperationCancelled -> Unit
            is OperationFailed -> postValue(DiscoveryResult.NotFound)
        }
    }
}
