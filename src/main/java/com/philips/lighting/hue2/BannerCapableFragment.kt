/*
 * Base fragment that reports connection state from a ConnectionProvider and forwards state changes
 * to an overridable hook. onCreate builds the provider and ConnectionAware, registers
 * StateCallback and adds ConnectionAware as a lifecycle observer. StateCallback then calls
 * onBridgeConnectionStateChanged on the owning fragment. View lookups are cached per fragment, and
 * the cache is cleared in onDestroyView so it drops views from a destroyed layout.
 */
package com.philips.lighting.hue2

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import android.view.View
import com.philips.lighting.hue2.activity.NotifBarHost
import com.philips.lighting.hue2.data.connection.ConnectionProvider
import com.philips.lighting.hue2.model.connection.ConnectionState2 as BridgeConnectionState
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectionStateSource
import hue.libraries.uicomponents.connection.ConnectionAware

open class BannerCapableFragment : Fragment(), ConnectionStateSource {

    lateinit var notifBarHost: NotifBarHost
    internal lateinit var connectionAware: ConnectionAware<BannerCapableFragment>
    internal lateinit var connectionProvider: ConnectionProvider
    private var viewCache: HashMap<Int, View?>? = null

    override fun getConnectionState() = connectionProvider.connectionState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionProvider = ConnectionProvider()

        // onAttach runs before onCreate, so context is set here.
        connectionAware = ConnectionAware(this, context!!)
        connectionAware.addBehavior(StateCallback)
        lifecycle.addObserver(connectionAware)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the hosting activity does not implement NotifBarHost.
        notifBarHost = activity as NotifBarHost
    }

    /** Checks for views already looked up in this fragment. When they are not already looked up, that's done and cached. */
    open fun findViewCached(@IdRes resourceId: Int): View? {
        // The map is created lazily on the first lookup.
        val views = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

        var view = views[resourceId]
        if (view == null) {
            // A missing view, or a missing root view, returns null without caching, so later calls
            // retry the lookup.
            view = this.view?.findViewById<View>(resourceId) ?: return null
            views[resourceId] = view
        }
        return view
    }

    open fun onBridgeConnectionStateChanged(bridgeConnectionState: BridgeConnectionState) {
    }
    
    open fun clearViewCache() {
        viewCache?.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    
    /**
     * As a singleton, this callback holds no fragment reference, and the owner is passed in on
     * each call.
     */
    private object StateCallback : (BannerCapableFragment, BridgeConnectionState) -> Unit {

        override fun invoke(owner: BannerCapableFragment, state: BridgeConnectionState) = onStateChanged(owner, state)

        fun onStateChanged(fragment: BannerCapableFragment, state: BridgeConnectionState) {
            fragment.onBridgeConnectionStateChanged(state)
        }
    }
}
