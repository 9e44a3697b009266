package hue.features.bridgediscovery.pushlink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.MessageHandler
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeAdded
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.FailedToAddNewBridges

/**
 * Follows the home while it adds the bridge found by discovery: the screen opens while the
 * bridge waits for its link button; the bridge added, or the home failing to add it, ends that.
 */
class PushLinkViewModel(home: Home) : ViewModel() {
    private val linkState = MutableLiveData<PushLinkState>(PushLinkState.Started)
    private val subscription = home.subscribeForAllMessages(MessageHandler { message ->
        when (message) {
            is BridgeAdded -> linkState.postValue(PushLinkState.Success(message.bridge().identifier))
            is FailedToAddNewBridges -> linkState.postValue(PushLinkState.LinkError(message.what()))
        }
    })

    fun getLinkState(): LiveData<PushLinkState> = linkState

    override fun onCleared() {
        subscription.unsubscribe()
    }
}
