package hue.libraries.sdkwrapper.bridgeconnectivity

import android.content.Context
import androidx.lifecycle.LiveData
import com.philips.lighting.hue2.model.connection.ConnectionState2

/**
 * The app's bridge connection state, for screens that are not in the main activity.
 */
class ProxyBridgeConnectionState(context: Context) {
    val bridgeConnectionState: LiveData<ConnectionState2> = BridgeConnectivityMonitor(context).connectionState
}
