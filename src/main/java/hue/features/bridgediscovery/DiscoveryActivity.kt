/*
 * Runs the bridge discovery flow in one activity. It picks a theme and orientation from the device
 * type and intent action, hosts a navigation graph chosen by that action, and turns one-shot
 * events from a SharedViewModel into NavController moves or an activity result. The
 * ConnectivityService is bound in onStart and unbound in onStop. Once connected, a Home is built
 * from bridge info in the intent, loaded through the service, or reused from the view model, and
 * is always handed back to the view model. The flow ends with RESULT_OK and a bridge id, or with
 * RESULT_CANCELED.
 */
package hue.features.bridgediscovery

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo
import com.philips.lighting.hue2.common.home.HomeManagerInitializerHelper
import core.lib.android.display.DisplayUtils
import hue.features.bridgediscovery.ip.IpInputNavArgs
import hue.features.bridgediscovery.live.DiscoveryOption
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DiscoveryActivity : AppCompatActivity() {
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * How the screen is presented; resolveDisplayMode chooses the mode and applyTheme applies it.
     */
    enum class DisplayMode {
        BLOCK_ORIENTATION,
        SHOW_AS_DIALOG,
        NORMAL
    }

    private fun popIpInputFragment() {
        Navigation.findNavController(this, R.id.fragment_container)
            .navigate(R.id.action_pop_ipInputFragment)
    }

    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finishActivity()
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Tablets show as a dialog except for the onboarding action, and phones are locked to
     * portrait; for example, a tablet with the subsequent-discovery action gets SHOW_AS_DIALOG,
     * and a phone with any action gets BLOCK_ORIENTATION.
     */
    private fun resolveDisplayMode(): DisplayMode {
        return when {
            DisplayUtils.isTablet(resources) -> when {
                intent.action == "hue.features.bridgediscovery.ONBOARD_DISCOVERY" -> DisplayMode.NORMAL
                else -> DisplayMode.SHOW_AS_DIALOG
            }
            else -> DisplayMode.BLOCK_ORIENTATION
        }
    }

    /**
     * A null or unknown action falls back to the onboarding graph, the same as the explicit
     * onboarding action.
     */
    private val navigationGraphId
        get() = when (intent.action) {
            "hue.features.bridgediscovery.SUBSEQUENT_DISCOVERY" -> R.navigation.subsequent_discovery_nav_graph
            "hue.features.bridgediscovery.REAUTHENTICATE_DISCOVERY" -> R.navigation.reauthenticate_nav_graph
            "hue.features.bridgediscovery.ONBOARD_DISCOVERY" -> R.navigation.onboarding_discovery_nav_graph
            else -> R.navigation.onboarding_discovery_nav_graph
        }

    private fun navigateToIpInput() {
        Navigation.findNavController(this, R.id.fragment_container)
            .navigate(R.id.action_goFrom_discoveryFragment_to_ipInputFragment)
    }

    private fun navigateToPushlink() {
        Navigation.findNavController(this, R.id.fragment_container)
            .navigate(R.id.action_goFrom_discoveryFragment_to_pushlinkFragment)
    }

    /**
     * In the reauthenticate flow there is no earlier screen to return to, so leaving pushlink
     * cancels the whole activity; in other flows only the pushlink fragment is popped.
     */
    private fun popPushlinkOrCancel() {
        if (intent.action == "hue.features.bridgediscovery.REAUTHENTICATE_DISCOVERY") {
            setResult(RESULT_CANCELED)
            finishActivity()
        } else {
            Navigation.findNavController(this, R.id.fragment_container)
                .navigate(R.id.action_pop_pushlinkFragment)
        }
    }

    private fun applyTheme() {
        when (resolveDisplayMode()) {
            DisplayMode.NORMAL -> setTheme(R.style.AppTheme)
            DisplayMode.BLOCK_ORIENTATION -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setTheme(R.style.AppTheme)
            }
            DisplayMode.SHOW_AS_DIALOG -> setTheme(R.style.AppDialogScreenTheme)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.fragment_container)
            .navigateUp()
    }

    fun bindConnectivityService() {
        ConnectivityService.bind(this, connection)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so that the inflated views use it; setting it
        // later would not restyle views that already exist.
        applyTheme()
        setContentView(R.layout.activity_discovery)

        sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)

        // An event whose content comes back null from getContentIfNotHandled is ignored, so
        // nothing navigates for it; FinishRequested and BackRequested share the same handling.
        sharedViewModel.actions.observe(this)
        { actionEvent ->
            val action = actionEvent?.getContentIfNotHandled() ?: return@observe

            when (action) {
                is DiscoveryAction.OptionSelected -> navigateToOption(action.option)
                is DiscoveryAction.IpInputRequested -> navigateToIpInput()
                is DiscoveryAction.CancelAction -> popIpInputFragment()
                is DiscoveryAction.PushlinkRequested -> navigateToPushlink()
                is DiscoveryAction.FinishRequested,
                is DiscoveryAction.BackRequested -> popPushlinkOrCancel()

                is DiscoveryAction.CancelRequested -> cancelAndFinish()
                is DiscoveryAction.BridgeIdReady -> finishWithBridgeId(action.bridgeId)
            }
        }

        // Where the discovery screens send the user
        sharedViewModel.discoveryLiveData.observe(this)
        { navigationEvent ->
            when (val destination = navigationEvent?.getContentIfNotHandled() ?: return@observe) {
                is Destination.PushLink -> navigateToPushlink()
                is Destination.Help -> navigateToIpInput()
                is Destination.Completed -> finishWithBridgeId(destination.result.bridgeId)
            }
        }

        // The host fragment is added only on first creation, because after recreation the fragment
        // manager restores it; adding it again would create a second NavHostFragment in the
        // container.
        if (savedInstanceState == null) {
            val fragment = NavHostFragment.create(navigationGraphId)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }

    // Tracks whether the connectivity service is currently bound
    private var bound = false

    override fun onStart() {
        super.onStart()
        bindConnectivityService()
    }

    override fun onStop() {
        super.onStop()
        // The bound flag is only set in onServiceConnected, so unbinding is skipped when no
        // connection was reported or it was lost.
        if (bound) unbindService(connection)
    }

    private val connection = BridgeServiceConnection()

    inner class BridgeServiceConnection : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // We've bound to ConnectivityService, cast the IBinder and get ConnectivityService instance
            bound = true
            // The service is expected to return a ConnectivityBinder; any other binder type fails
            // this cast with ClassCastException.
            val connectivityBinder = service as ConnectivityBinder
            val connectivityService = connectivityBinder.service
            // The branches are checked in order: reauthentication always builds a new Home even if
            // one exists, then a missing Home is loaded, and otherwise the existing Home is
            // reused.
            when {
                intent.action == "hue.features.bridgediscovery.REAUTHENTICATE_DISCOVERY" -> {
                    // the bridgeInfo is passed down to this activity
                    val bundle = intent.extras!!.getBundle("hue.features.bridgediscovery.EXTRA.bridge_info")!!
                    val info = bundle.getParcelable<BridgeInfo>("hue.features.bridgediscovery.EXTRA.bridge_info")!!
                    val homeDeferred = connectivityService.getBridgeAdk().createHomeFor(info)
                    loadHome(homeDeferred)
                }
                sharedViewModel.homeAvailable.value == null -> {
                    // there is no Home loaded yet

                    if (intent.action == "hue.features.bridgediscovery.ONBOARD_DISCOVERY") {
                        // trying to connect through the ConnectivityService
                        GlobalScope.launch {
                            // connect() and loadHome run in the same coroutine, so loading starts
                            // only after connect returns.
                            val connectionListener = connectivityBinder.connectivityService
                            connectionListener.connect()
                            loadHome(connectivityService.getBridgeAdk().loadHome())
                        }
                    } else {
                        loadHome(connectivityService.getBridgeAdk().loadHome())
                    }
                }
                else -> {
                    // pass both the Home and the ConnectivityService's HomeManager
                    val home = sharedViewModel.homeAvailable.value!!
                    // The service's HomeManager is initialized with the retained Home before the
                    // view model is given that Home again, so both refer to the same instance.
                    HomeManagerInitializerHelper.initialize(connectivityService.getHomeManager(), home)
                    sharedViewModel.setHome(home)
                }
            }
        }

        // Clearing the flag here and in onBindingDied makes onStop skip unbindService for a
        // connection that is gone.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            bound = false
        }

        override fun onBindingDied(name: ComponentName?) {
            bound = false
        }
    }

    private fun navigateToOption(option: DiscoveryOption) {
        val navController = Navigation.findNavController(this, R.id.fragment_container)
        // The generated directions carry the selected DiscoveryOption as a navigation argument to
        // the destination.
        val directions = IpInputNavArgs.builder()
        directions.setOption(option)
        navController.navigate(directions)
    }

    private fun finishWithBridgeId(bridgeId: String) {
        val result = Intent()
        // The caller reads the bridge id under this extra key from the RESULT_OK intent.
        result.putExtra("hue.features.bridgediscovery.EXTRA.bridge_id", bridgeId)
        setResult(RESULT_OK, result)
        finishActivity()
    }

    private fun loadHome(homeDeferred: Deferred<Home>) {
        // On GlobalScope the await suspends off the main thread on the default dispatcher, and
        // setHome is then called from that coroutine; the job is not tied to this activity's
        // lifecycle.
        GlobalScope.launch {
            val home = homeDeferred.await()
            sharedViewModel.setHome(home)
        }
    }
}
