/*
 * Drives MainActivity under Robolectric through the result of the discovery screen it starts. A
 * ConnectivityService made by the test is handed to the activity's bindService through the
 * application's shadow. A bridge is added to a home and made active through that service's
 * HomeManager, as discovery does. The discovery result with the bridge id must then make it the
 * connected current bridge, show HomeFragment and hide the connection banner until the bridge is
 * gone. Teardown destroys the activity, disconnects and resets CurrentBridgeProvider's bridge, and
 * stops standIn.
 */
package com.philips.lighting.hue2;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService;
import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryResultTest {
    private static final String BRIDGE_ID = "001788fffe2a3b4c";
    private BridgeStandIn standIn;
    private ConnectivityBinder binder;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
        Application application = RuntimeEnvironment.getApplication();
        // The binder comes straight from the service's onBind. Registering it on the application's
        // shadow makes the activity's bindService receive this same binder, so the test and the
        // activity share one service.
        IBinder service = Robolectric.buildService(ConnectivityService.class).create().get().onBind(null);
        binder = (ConnectivityBinder) service;
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ConnectivityService.class), service);
    }

    @After
    public void tearDown() {
        // main is set by startMain, which every test calls.
        main.pause().stop().destroy();
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge != null) {
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        // Clears the provider's bridge so the next test starts with no current bridge.
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
        standIn.stop();
    }

    /** The main screen, which goes again as a user leaving it would once the test ends. */
    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** What the discovery screens do through the bound service: a home with the bridge, made active. */
    private void addTheBridgeAsDiscoveryDoes() throws InterruptedException {
        // The link button is pressed before addBridgeWithIp so the bridge can be added. Each step
        // is awaited through its OperationFinished message for up to 30 seconds, and only a
        // missing message fails the test.
        HomeManager homeManager = binder.getService().getHomeManager();
        Home home = homeManager.constructHome();
        standIn.pressLinkButton();
        BlockingQueue<Object> finished = new LinkedBlockingQueue<>();
        home.addBridgeWithIp("127.0.0.1", message -> {
            if (message instanceof OperationFinished) {
                finished.add(message);
            }
        });
        assertNotNull(finished.poll(30, TimeUnit.SECONDS));
        homeManager.setActiveHome(home, message -> {
            if (message instanceof OperationFinished) {
                finished.add(message);
            }
        });
        assertNotNull(finished.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void aBridgeReturnedByDiscoveryBecomesTheConnectedBridgeAndHomeShows() throws Exception {
        MainActivity main = startMain();
        ShadowActivity.IntentForResult discovery = shadowOf(main).getNextStartedActivityForResult();
        // The first activity MainActivity starts for a result is discovery, known by its request
        // code.
        assertEquals(110, discovery.requestCode);

        addTheBridgeAsDiscoveryDoes();
        // The result carries the bridge id under discovery's extra key, and idling the main looper
        // lets MainActivity act on it.
        shadowOf(main).receiveResult(discovery.intent, Activity.RESULT_OK,
                new Intent().putExtra("hue.features.bridgediscovery.EXTRA.bridge_id", BRIDGE_ID));
        ShadowLooper.idleMainLooper();

        Bridge bridge = CurrentBridgeProvider.INSTANCE.getBridge();
        assertEquals(BRIDGE_ID, bridge.getIdentifier());
        assertTrue(bridge.getBridgeConnection(BridgeConnectionType.LOCAL).isConnected());
        assertFalse(main.isFinishing());
        // The looper is idled again before the fragment in R.id.container is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        View banner = main.findViewById(R.id.connection_banner);
        assertFalse("no connection banner while connected", banner.isShown());

        // Stopping standIn and forcing a full heartbeat takes the connection down; await then
        // waits until the banner is shown.
        standIn.stop();
        ((LocalBridgeConnection) bridge.getBridgeConnection(BridgeConnectionType.LOCAL)).getHeartbeatManager()
                .performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
        await(banner::isShown);
    }

    @Test
    public void theMainScreenStopsTwiceWhileTheBridgeServiceIsStillBinding() {
        Application application = RuntimeEnvironment.getApplication();
        // From here bindService for ConnectivityService is given a null service.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ConnectivityService.class), null);
        MainActivity main = startMain();
        ShadowActivity.IntentForResult discovery = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(discovery.intent, Activity.RESULT_OK,
                new Intent().putExtra("hue.features.bridgediscovery.EXTRA.bridge_id", BRIDGE_ID));
        ShadowLooper.idleMainLooper();
        // this.main is the controller field; the local main is the activity itself.
        this.main.pause().stop();

        // From now on unbindService throws IllegalArgumentException. The test has no assertion and
        // passes if the second cycle from restart to stop lets no exception out.
        shadowOf(application).setUnbindServiceShouldThrowIllegalArgument(true);
        this.main.restart().resume().pause().stop();
    }

    @Test
    public void aCancelledDiscoveryClosesTheMainScreen() {
        MainActivity main = startMain();
        ShadowActivity.IntentForResult discovery = shadowOf(main).getNextStartedActivityForResult();

        // A cancelled result with no data intent must finish MainActivity.
        shadowOf(main).receiveResult(discovery.intent, Activity.RESULT_CANCELED, null);

        assertTrue(main.isFinishing());
    }
}
