/*
 * Android bound service that shares one HomeManager, and a BridgeAdkHolder built on it, with its
 * clients. The binder returns the service itself as both BridgeConnectivityService and
 * BridgeConnectivityListener. The first onBind builds the manager from the debug-build setting and
 * the HTTPS_LOCAL feature flag. It keeps both objects in companion fields, so later bindings and
 * new service instances reuse them. Every other method reads those fields with !!, so a client
 * must have bound at least once before calling any of them.
 */
package hue.libraries.sdkwrapper.bridgeconnectivity

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManagerCleanerImpl
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished
import com.philips.lighting.hue2.common.homemanager.removeHome
import kotlinx.coroutines.CompletableDeferred
import hue.libraries.config.app.AppConfiguration
import shared.base.app.featureflags.FeatureFlag
import shared.base.app.featureflags.FeatureFlags
import timber.log.Timber

class ConnectivityService : Service(), BridgeConnectivityService, BridgeConnectivityListener {
    private val binder = LocalBinder()

    private inner class LocalBinder : Binder(), ConnectivityBinder {
        override fun getConnectivityService(): BridgeConnectivityListener = this@ConnectivityService
        override fun getService(): BridgeConnectivityService = this@ConnectivityService
    }

    companion object {
        /**
         * Companion-level, so it outlives any single service instance; null until the first
         * onBind.
         */
        private var homeManager: HomeManager? = null
        private var bridgeAdk: BridgeAdkHolder? = null

        @JvmStatic
        fun bind(context: Context, connection: ServiceConnection) {
            Timber.tag("connectme").d("Request for binding to connectivity service from $context with connection $connection")
            // BIND_AUTO_CREATE starts the service if it is not already running, which leads to
            // onBind.
            context.bindService(Intent(context, ConnectivityService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        Timber.tag("connectme").d("onBind")
        val debugBuild = AppConfiguration.getInstance().isDebugBuild()
        // The home manager is shared by all bindings and created only once
        if (homeManager == null) {
            homeManager = HomeManagerFactory().instance(debugBuild, FeatureFlags.isEnabled(FeatureFlag.HTTPS_LOCAL))
            bridgeAdk = BridgeAdkHolder(homeManager!!)
        }
        Timber.d("HomeManager ${homeManager!!.hashCode()}")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Timber.tag("connectme").d("onUnbind")
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag("connectme").d("onStartCommand")
        // Not sticky: if the system kills the service, it is not recreated until a client binds
        // again.
        return START_NOT_STICKY
    }

    /**
     * Registers each id in list order; an empty list changes nothing.
     */
    override fun addKnownBridges(bridgeIds: List<String>) {
        bridgeIds.forEach { bridgeId ->
            homeManager!!.addKnownBridge(bridgeId)
        }
    }

    override fun observeHomes() = bridgeAdk!!.observeHomes()

    override fun getHomeManager() = homeManager!!

    override fun getBridgeAdk() = bridgeAdk!!

    /**
     * Removes every home, logging its first bridge, which is null for a home with no bridges. It
     * then clears the known bridges and resets persistence, in that order.
     */
    override suspend fun resetADK() {
        homeManager!!.homes.forEach { home ->
            val bridge = home.bridges().firstOrNull()
            Timber.d("Removing home ${home.id} with bridge ${bridge?.identifier}")
            removeHome(homeManager!!, home)
        }
        Timber.d("Clear known bridges")
        homeManager!!.clearKnownBridges()
        resetPersistence()
    }

    /**
     * Suspends until the restore callback delivers OperationFinished; other messages are ignored,
     * and a repeated complete on the deferred has no effect.
     */
    override suspend fun connect() {
        val end = CompletableDeferred<Unit>()
        val restoring = homeManager!!.restoreLastActiveHome { message -> if (message is OperationFinished) end.complete(Unit) }
        // When restoreLastActiveHome returns false, connect returns at once without waiting for a
        // callback.
        if (restoring) end.await()
    }

    override suspend fun resetPersistence() {
        // Uses a new cleaner instance on each call.
        HomeManagerCleanerImpl().resetPersistence()
    }
}
