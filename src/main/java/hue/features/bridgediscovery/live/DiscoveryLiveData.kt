package hue.features.bridgediscovery.live

import androidx.lifecycle.LiveData
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message
import com.philips.lighting.hue.sdk.wrapper.appcore.home.MessageSink
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeAdded
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeDiscoveryFinished
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationCancelled
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFailed
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished
import com.philips.lighting.hue.sdk.wrapper.utilities.Operation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Adds a bridge to the home once observed: searched for (at the option's IP address, if it has
 * one), then connected, which waits for its link button. Reports the bridges found, the bridge
 * added, or that none was found or added. Losing its observer cancels the search. The home adds
 * one bridge at a time, so a search starts only when the one started before it has ended.
 */
class DiscoveryLiveData(private val home: Deferred<Home>, private val option: DiscoveryOption) : LiveData<DiscoveryResult>() {
    companion object {
        private var previousEnd: Deferred<Unit> = CompletableDeferred(Unit)
    }

    private val end = CompletableDeferred<Unit>()
    private var job: Job? = null
    @Volatile
    private var operation: Operation? = null
    @Volatile
    private var inactive = false

    override fun onActive() {
        if (job != null) return
        val previous = previousEnd
        previousEnd = end
        job = GlobalScope.launch(Dispatchers.IO) {
            val sink = MessageSink { message -> report(message) }
            previous.await()
            val started = home.await()
            val adding = when (option) {
                is DiscoveryOption.WithIP -> started.addBridgeWithIp(option.ip, sink)
                else -> started.addBridge(sink)
            }
            operation = adding
            if (inactive) adding.cancel()
        }
        // Cancelled before its own add, it ends when the search before it has; an add started
        // ends it with its last message.
        job!!.invokeOnCompletion { cause -> if (cause != null && operation == null) previous.invokeOnCompletion { end.complete(Unit) } }
    }

    override fun onInactive() {
        inactive = true
        job?.cancel()
        operation?.cancel()
    }

    private fun report(message: Message) {
        when (message) {
            is BridgeDiscoveryFinished -> if (message.totalDiscovered() > 0) postValue(DiscoveryResult.Found(message.totalDiscovered()))
            is BridgeAdded -> postValue(DiscoveryResult.Added(message.bridge().identifier))
            is OperationCancelled -> end.complete(Unit)
            is OperationFailed -> {
                postValue(DiscoveryResult.NotFound)
                end.complete(Unit)
            }
            is OperationFinished -> end.complete(Unit)
        }
    }
}
