/*
 * Runs bridge discovery against standIn, a bridge reached at the loopback address, with the app's
 * storage in a fresh temporary folder for each test. setUp creates the connectivity service by
 * hand and registers its binder so that binding to it works under Robolectric, and tearDown undoes
 * the order of setup: activities, bridge connection, bridge provider, standIn, then a blocking
 * reset of the service. waitFor drives the main looper while the home works on other threads, and
 * shown reports which screen of the navigation graph is on top. The tests follow the onboarding,
 * typed address, reauthentication and further-bridge flows until the activity finishes and its
 * result is checked.
 */
package hue.features.bridgediscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;

import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManagerImpl;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeSettings;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import hue.features.bridgediscovery.ip.IpInputFragment;
import hue.features.bridgediscovery.live.DiscoveryFragment;
import hue.features.bridgediscovery.live.SubsequentDiscoveryFragment;
import hue.features.bridgediscovery.pushlink.PushLinkFragment;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {
    /**
     * The identifier the tests expect the bridge at the loopback address to report.
     */
    private static final String BRIDGE_ID = "001788fffe2a3b4c";
    /**
     * TemporaryFolder gives every test a new empty folder and deletes it afterwards, so no home or
     * bridge is remembered from an earlier test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private BridgeStandIn standIn;
    /**
     * Kept so tests can read the service's home manager and tearDown can reset the service.
     */
    private ConnectivityBinder binder;
    private ActivityController<DiscoveryActivity> controller;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The storage location is set first, before any object that stores data is created.
        Persistence.setStorageLocation(storage.getRoot().getPath(), "device");
        System.clearProperty("hue.bridge.port");
        // The bridge address property is set to the loopback address before standIn starts.
        System.setProperty("hue.bridge.address", InetAddress.getLoopbackAddress().getHostAddress());
        standIn = BridgeStandIn.start();
        // Robolectric creates no service on bindService: the service is made here and its binder
        // handed to whoever binds it.
        Application application = RuntimeEnvironment.getApplication();
        // The service is created once per test and its onBind result is registered below.
        IBinder service = Robolectric.buildService(ConnectivityService.class).create().get().onBind(null);
        binder = (ConnectivityBinder) service;
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ConnectivityService.class), service);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        // A bridge left connected would carry over into the next test, so its local connection is
        // closed before the provider is reset.
        Bridge current = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (current != null) {
            current.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
        standIn.stop();
        // runBlocking on the IO dispatcher waits until the suspend resetADK finishes, so the next
        // test starts with the service reset.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> binder.getConnectivityService().resetADK(continuation));
        System.clearProperty("hue.bridge.address");
        // Only some tests set the push-link timeout; it is cleared every time.
        System.clearProperty("hue.bridge.pushlinkTimeoutMs");
    }

    private DiscoveryActivity launchOnboarding() {
        Intent intent = HueActionLauncher.INSTANCE.createDiscoveryIntent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (the home works on threads of its own). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds and each round sleeps 20 milliseconds, so a condition is
        // checked at most about a thousand times.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper lets results posted from background threads reach the views
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no " + what + " in time");
    }

    private static Fragment shown(DiscoveryActivity activity) {
        // The navigation host sits in fragment_container; its primary navigation fragment is the
        // screen currently on top.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String progressText(DiscoveryActivity activity) {
        TextView label = activity.findViewById(R.id.search_progress_label);
        // A missing or hidden label reads as the empty string, so callers can compare it without
        // null checks.
        return label == null || label.getVisibility() != View.VISIBLE ? "" : label.getText().toString();
    }

    private static void bridgeFound(DiscoveryActivity activity) throws InterruptedException {
        waitFor("bridge found", () -> progressText(activity).equals("1 bridge found"));
        // The setup button is expected to be visible as soon as the count reads one bridge.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setup_button).getVisibility());
    }

    @Test
    public void theBridgeFoundIsAddedOnceItsLinkButtonIsPressed() throws Exception {
        DiscoveryActivity activity = launchOnboarding();
        assertTrue(shown(activity) instanceof DiscoveryFragment);
        bridgeFound(activity);

        activity.findViewById(R.id.setup_button).performClick();
        // Pressing the link button on standIn only once this screen shows matches the order of a
        // user following the steps.
        waitFor("push-link screen", () -> shown(activity) instanceof PushLinkFragment);
        standIn.pressLinkButton();

        waitFor("the end of discovery", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(BRIDGE_ID, shadowOf(activity).getResultIntent().getStringExtra("hue.features.bridgediscovery.EXTRA.bridge_id"));
        Home active = binder.getService().getHomeManager().getActiveHome();
        assertEquals(BRIDGE_ID, active.bridges().get(0).getIdentifier());
        assertTrue(active.bridges().get(0).getBridgeConnection(BridgeConnectionType.LOCAL).isConnected());
        // A new HomeManagerImpl reads back what was saved, so this checks the home was persisted,
        // not only kept in memory.
        Home remembered = new HomeManagerImpl(new HomeSettings()).getHomeById(active.getId());
        assertEquals(1, remembered.bridges().size());
        // The bridge's whitelist must hold the entry KnownBridges keeps for this bridge, which
        // shows the app was registered on it.
        assertTrue(standIn.get("config/whitelist").has(KnownBridges.retrieveWhitelistEntry(BRIDGE_ID)));
    }

    @Test
    public void theLinkButtonNotPressedInTimeLeavesThePushLinkScreenForASearchAgain() throws Exception {
        // A 6 second push-link timeout expires well within waitFor's 20 second limit, and the link
        // button is never pressed.
        System.setProperty("hue.bridge.pushlinkTimeoutMs", "6000");
        DiscoveryActivity activity = launchOnboarding();
        bridgeFound(activity);

        activity.findViewById(R.id.setup_button).performClick();
        waitFor("push-link screen", () -> shown(activity) instanceof PushLinkFragment);

        waitFor("discovery again", () -> shown(activity) instanceof DiscoveryFragment);
        waitFor("no bridge", () -> progressText(activity).equals("No bridge found"));
        assertTrue(activity.findViewById(R.id.search_button).isEnabled());
        // Running out of time returns to the search with the search button enabled and keeps the
        // activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anInvalidIpAddressIsRefused() throws Exception {
        DiscoveryActivity activity = launchOnboarding();
        activity.findViewById(R.id.help_button).performClick();
        waitFor("IP input", () -> shown(activity) instanceof IpInputFragment);
        EditText field = activity.findViewById(R.id.ip_input_field);
        View search = activity.findViewById(R.id.start_search_with_ip);

        field.setText("192.168.1.2");
        // A well-formed address enables the search button.
        assertTrue(search.isEnabled());
        field.append("56");

        // The field rejects the edit and keeps its previous text, while the error shows and the
        // search button turns off.
        assertEquals("192.168.1.2", field.getText().toString());
        assertEquals("This is not a valid IP address", String.valueOf(((TextInputLayout) activity.findViewById(R.id.form_field)).getError()));
        assertFalse(search.isEnabled());
    }

    @Test
    public void theNetworkHintOpensTheVendorPage() throws Exception {
        DiscoveryActivity activity = launchOnboarding();

        activity.findViewById(R.id.network_prefix).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the recorded intent is checked; no browser opens under Robolectric.
        assertEquals("https://www.vendor.example/?origin=onboarding_mobileapp", opened.getDataString());
    }

    @Test
    public void aBridgeIsFoundAtTheIpAddressTyped() throws Exception {
        DiscoveryActivity activity = launchOnboarding();
        activity.findViewById(R.id.help_button).performClick();
        waitFor("IP input", () -> shown(activity) instanceof IpInputFragment);

        ((EditText) activity.findViewById(R.id.ip_input_field)).setText(InetAddress.getLoopbackAddress().getHostAddress());
        activity.findViewById(R.id.start_search_with_ip).performClick();

        // Searching by address returns to the discovery screen, where the bridge is then reported
        // found.
        waitFor("discovery again", () -> shown(activity) instanceof DiscoveryFragment);
        bridgeFound(activity);
    }

    @Test
    public void reauthenticationWaitsForTheLinkButtonOfTheBridgeGiven() throws Exception {
        Bundle info = new Bundle();
        // The BridgeInfo goes into a Bundle, and that Bundle is put on the intent under the same
        // key, so the extra is a bundle nested in the intent.
        info.putParcelable("hue.features.bridgediscovery.EXTRA.bridge_info",
                new BridgeInfo(BRIDGE_ID, InetAddress.getLoopbackAddress().getHostAddress(), ""));
        Intent intent = new Intent("hue.features.bridgediscovery.REAUTHENTICATE_DISCOVERY")
                .setClass(RuntimeEnvironment.getApplication(), DiscoveryActivity.class)
                .putExtra("hue.features.bridgediscovery.EXTRA.bridge_info", info);
        controller = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup();
        DiscoveryActivity activity = controller.get();
        // Reauthentication starts straight on the push-link screen without a search.
        assertTrue(shown(activity) instanceof PushLinkFragment);
        // The link button is pressed only after the service has an active home.
        waitFor("a home", () -> binder.getService().getHomeManager().getActiveHome() != null);

        standIn.pressLinkButton();

        waitFor("the end of reauthentication", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(BRIDGE_ID, shadowOf(activity).getResultIntent().getStringExtra("hue.features.bridgediscovery.EXTRA.bridge_id"));
    }

    @Test
    public void addingAFurtherBridgeCanBeCancelled() throws Exception {
        Intent intent = new Intent("hue.features.bridgediscovery.SUBSEQUENT_DISCOVERY")
                .setClass(RuntimeEnvironment.getApplication(), DiscoveryActivity.class);
        controller = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup();
        DiscoveryActivity activity = controller.get();
        assertTrue(shown(activity) instanceof SubsequentDiscoveryFragment);
        Toolbar toolbar = activity.findViewById(R.id.discovery_toolbar);

        // Clicks every ImageButton child of the toolbar, which includes its back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theBridgeAddedByDiscoveryBecomesTheMainScreensConnectedBridge() throws Exception {
        // MainActivity with nothing paired starts discovery for a result on its own.
        this.main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = this.main.get();
        // The intent and request code MainActivity used are reused below, so the discovery run
        // answers that exact request.
        ShadowActivity.IntentForResult discovery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(110, discovery.requestCode);
        controller = Robolectric.buildActivity(DiscoveryActivity.class, discovery.intent).setup();
        DiscoveryActivity activity = controller.get();
        bridgeFound(activity);
        activity.findViewById(R.id.setup_button).performClick();
        waitFor("push-link screen", () -> shown(activity) instanceof PushLinkFragment);
        standIn.pressLinkButton();
        waitFor("the end of discovery", activity::isFinishing);

        // Handing the activity's result back to MainActivity is what makes it connect; Robolectric
        // does not deliver the result by itself.
        shadowOf(main).receiveResult(discovery.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The bridge is connected asynchronously after the result arrives, so it is waited for.
        waitFor("the connected bridge", () -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null);

        Bridge bridge = CurrentBridgeProvider.INSTANCE.getBridge();
        assertEquals(BRIDGE_ID, bridge.getIdentifier());
        assertTrue(bridge.getBridgeConnection(BridgeConnectionType.LOCAL).isConnected());
        // MainActivity stays open once it has a connected bridge.
        assertFalse(main.isFinishing());
    }
}
